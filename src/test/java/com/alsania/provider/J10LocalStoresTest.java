/*
 * J10: the local stores that the code opens: the bundled province/city database, the per-user
 * foxmessage.db (quick replies, inserted and then updated by id).
 */
package com.alsania.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.QuickReply;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class J10LocalStoresTest {

    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(CityDatabaseHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(FoxMessageDao.class, "dao", null);
    }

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

    @Test
    public void quickRepliesAreStoredAndUpdated() {
        FoxMessageDao dao = FoxMessageDao.getInstance();
        dao.insertQuickReplayContent(Arrays.asList(new QuickReply(1, 1, 0, 1, "k1", "hello"), new QuickReply(2, 1, 0, 2, "k2", "hi")));
        dao.insertQuickReplayContent(Arrays.asList(new QuickReply(1, 1, 0, 1, "k1", "hello again")));
        List<QuickReply> replies = dao.getQuickReplyList(1);
        assertEquals(1, replies.size());
        assertEquals("hello again", replies.get(0).getContent());
    }
}
