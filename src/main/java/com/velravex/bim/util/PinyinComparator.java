package com.velravex.bim.util;

import com.velravex.bim.net.bean.mine.SortModel;

import java.util.Comparator;

/**
 * The app's contact sorter: by sort letter A to Z, with "#" (names that do
 * not start with a letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
