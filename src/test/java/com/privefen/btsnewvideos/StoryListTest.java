/*
 * Checks MainPageListing against two seeded stories. Each row shows its title and counts its Likes
 * and Comments children, so s1 shows "2 Likes" and "1 Comments". Pressing Start Reading on row 0
 * must toast its position and start Page1 with postID "s1". Rebinding the list afterwards must
 * start nothing more.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class StoryListTest extends AppTest {

    @Test
    public void listsStoriesAndStartReadingOpensThePost() {
        seed("{Story2:{s1:{title:'Spring Day',FrontImage:'a.png',Likes:{u1:{n:1},u2:{n:1}},Comments:{c1:{comment:'hi'}}},"
                + "s2:{title:'Butterfly',FrontImage:'b.png',Likes:{u1:{n:1},u3:{n:1}},Comments:{c1:{comment:'yo'}}}}}");
        // The list is opened by a signed-in user.
        signUp("jin@example.com", "secret1");
        RecyclerView rv = launch(MainPageListing.class, new Intent(app, MainPageListing.class))
                .findViewById(R.id.recyclemainPagePost);

        View first = row(rv, 0);
        assertEquals(2, rv.getChildCount());
        assertEquals("Spring Day", text(first, R.id.titleOfStories));
        assertEquals("Butterfly", text(rv.getChildAt(1), R.id.titleOfStories));
        assertEquals("2 Likes", text(first, R.id.plikePost));
        assertEquals("1 Comments", text(first, R.id.pcommentPost));

        first.findViewById(R.id.buttonStartReading).performClick();
        idle();
        // Lays the list out again after the click before the toast and the start are checked.
        row(rv, 0);
        assertTrue(toast().startsWith("Position : 0 "));
        // The start is made from the application context, so it is read from the app's shadow
        // rather than the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Page1.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("postID"));

        // getNextStartedActivity already removed the s1 intent, so a null here means the rebind
        // started no new activity.
        rv.getAdapter().notifyDataSetChanged();
        row(rv, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
