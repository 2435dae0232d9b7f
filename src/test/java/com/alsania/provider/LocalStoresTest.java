/*
 * The local stores that the code opens: the bundled province/city database (the quick replies of the
 * per-user foxmessage.db: QuickRepliesTest).
 */
package com.alsania.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    @Test
    public void citiesComeFromTheBundledDatabase() {
        List<ProvinceInfo> provinces = City.queryProvince();
        assertFalse(provinces.isEmpty());
        ProvinceInfo first = provinces.get(0);
        assertEquals(first.getProName(), City.queryOnePro(first.getProSort()).getProName());
        List<CityInfo> cities = City.queryCity(first.getProSort());
        assertFalse(cities.isEmpty());
        assertFalse(cities.get(0).getCityName().isEmpty());
    }
}
