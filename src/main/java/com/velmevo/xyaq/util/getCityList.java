/*
 * Turns raw city names into city models tagged with an index letter taken from CharacterParser's
 * pinyin, ready to be sorted by PinyinComparator.
 */
package com.velmevo.xyaq.util;

import com.velmevo.xyaq.model.city;

import java.util.ArrayList;
import java.util.List;

/**
 * 由城市名生成带首字母的城市列表
 */
public class getCityList {
    private final CharacterParser characterParser;

    public getCityList(CharacterParser characterParser) {
        this.characterParser = characterParser;
    }

    /** firstA 为拼音首字母的大写，非字母开头的记为 "#" */
    public List<city> filledData(String[] names) {
        List<city> list = new ArrayList<>();
        for (String name : names) {
            city c = new city();
            c.setCityName(name);
            String pinyin = characterParser.getSelling(name);
            // Pinyin "beijing" gives "B" and a digit start gives "#"; an empty pinyin gives "",
            // which also fails the letter test and becomes "#".
            String first = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
            c.setFirstA(first.matches("[A-Z]") ? first : "#");
            list.add(c);
        }
        return list;
    }
}
