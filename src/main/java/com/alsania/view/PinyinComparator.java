/*
 * Orders areas by their sort letter A-Z, with "#" (names not starting with a letter) last.
 */
package com.alsania.view;

import com.alsania.domain.CountryAreaInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CountryAreaInfo> {

    @Override
    public int compare(CountryAreaInfo o1, CountryAreaInfo o2) {
        boolean other1 = "#".equals(o1.getSortLetters()), other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
