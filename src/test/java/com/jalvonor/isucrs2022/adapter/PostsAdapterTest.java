/*
 * Checks that PostsAdapter.setItems turns whatever list the adapter holds into the given target
 * list, comparing the adapter's items field with the target after each call.
 */
package com.jalvonor.isucrs2022.adapter;

import static org.junit.Assert.assertEquals;

import com.jalvonor.isucrs2022.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.PostItem;

public class PostsAdapterTest extends AppTest {

    private static PostItem post(String title) {
        PostItem post = new PostItem();
        post.title = title;
        return post;
    }

    @Test
    public void setItemsRemovesAddsAndMovesToTheNewOrder() {
        PostItem a = post("a"), b = post("b"), c = post("c"), d = post("d");
        PostsAdapter adapter = new PostsAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(a, b, c)));
        // Going from a, b, c to c, d, a drops b, inserts d and swaps c and a, so one call covers
        // removal, insertion and reordering; the next call then shrinks the list to a single item.
        List<PostItem> target = Arrays.asList(c, d, a);
        adapter.setItems(target);
        assertEquals(target, adapter.items);
        adapter.setItems(Arrays.asList(b));
        assertEquals(Arrays.asList(b), adapter.items);
    }
}
