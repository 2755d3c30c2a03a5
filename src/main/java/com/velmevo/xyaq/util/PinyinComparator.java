/*
 * Orders cities for an index list: entries whose first letter is "#" go after all lettered ones,
 * and the rest sort by first letter, then by the pinyin of the whole name.
 */
package com.velmevo.xyaq.util;

import com.velmevo.xyaq.model.city;

import java.util.Comparator;

/**
 * 按首字母、再按拼音排序；"#" 排在最后
 */
public class PinyinComparator implements Comparator<city> {

    @Override
    public int compare(city o1, city o2) {
        boolean other1 = "#".equals(o1.getFirstA());
        boolean other2 = "#".equals(o2.getFirstA());
        // Exactly one side is "#", and that side sorts last; e.g. "#" against "A" returns 1.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int first = o1.getFirstA().compareTo(o2.getFirstA());
        if (first != 0) {
            return first;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getCityName()).compareTo(parser.getSelling(o2.getCityName()));
    }
}
