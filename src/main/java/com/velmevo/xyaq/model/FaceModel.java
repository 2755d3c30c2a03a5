/*
 * Builds face names mipmap/f0 to mipmap/f89, either as one flat list or as five pages that each
 * end with a delete entry.
 */
package com.velmevo.xyaq.model;

import java.util.ArrayList;
import java.util.List;

public class FaceModel {

    public static final String FACE_TEMPLATE = "mipmap/f";
    public static final String FACE_FORMAT = "<i@%s.gif>";
    private static final int FACE_NUM = 90;

    public static List<String> getFaceList(){
        List<String> faceList = new ArrayList<>();
        for (int i = 0; i < FACE_NUM; i++){
            String face = FACE_TEMPLATE +i;
            faceList.add(face);
        }
        return faceList;
    }

    public static List<List<String>> getFaceData(){
        int pageNum = 5;
        List<List<String>> dataList = new ArrayList<>();
        // j carries over between pages, giving faces 0-19, 20-39, 40-59, 60-79 and 80-89.
        for (int i = 0,j=0; i < pageNum; i++) {
            List<String> faceList = new ArrayList<>();
            for (; j < FACE_NUM; j++) {
                String face = FACE_TEMPLATE +j;
                faceList.add(face);
                if(j == 19 || j==39 || j==59 || j==79 || j ==89){
                    faceList.add("delete_icon");
                    dataList.add(faceList);
                    // break skips the loop's own j++, so advancing here keeps the next page from
                    // repeating this face.
                    j++;
                    break;
                }
            }
        }
        return dataList;
    }
}
