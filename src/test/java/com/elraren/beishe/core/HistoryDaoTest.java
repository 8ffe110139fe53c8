/*
 * Checks the search history DAO on the real database in the order the search screens use it. Three
 * inserts come back newest first, a single text can be found and deleted, a second DAO reads the
 * same rows, and deleteAll leaves the list empty.
 */
package com.elraren.beishe.core;

import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.db.HistoryDao;
import com.elraren.beishe.entity.HistoryEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local search history (db/HistoryDao over shop.db), used as the search screens use it. */
public class HistoryDaoTest extends AppTestCase {

    @Test
    public void historyKeepsNewestFirstFindsDeletesAndClears() {
        HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
        dao.insert("连衣裙");
        dao.insert("耳机");
        dao.insert("茶");
        assertEquals(Arrays.asList("茶", "耳机", "连衣裙"), texts(dao.selectAll()));

        assertEquals("耳机", dao.selectByText("耳机").getSearch_history());
        // After deleteByText, selectByText gives null for that text, and the other two rows keep
        // their order.
        dao.deleteByText("耳机");
        assertNull(dao.selectByText("耳机"));
        assertEquals(Arrays.asList("茶", "连衣裙"), texts(dao.selectAll()));

        // a second DAO (another helper on shop.db, as SearchListFragment has) sees the same rows
        assertEquals(Arrays.asList("茶", "连衣裙"), texts(new HistoryDao(RuntimeEnvironment.getApplication()).selectAll()));

        dao.deleteAll();
        assertTrue(dao.selectAll().isEmpty());
    }

    /**
     * Maps entities to their search text in the order selectAll returned them, so the list
     * comparisons also check the order.
     */
    private static List<String> texts(List<HistoryEntity> entities) {
        List<String> out = new ArrayList<>();
        for (HistoryEntity entity : entities) {
            out.add(entity.getSearch_history());
        }
        return out;
    }
}
