/*
 * Follows Page1copy through a whole session. Parts come from Storya in key order, a then b, and
 * the screen opens on a. Comments are kept under PostInfo/<key>/Comments and likes under
 * Likes/<key>, and both counts must follow only the part on screen. The steps run in order on one
 * page, so each assertion depends on the state the earlier steps left behind.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.privefen.btsnewvideos.Helper.CurrentUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Map;

public class Page1copyTest extends AppTest {

    @Test
    public void readsPartsThenCommentsAndLikes() {
        String uid = signUp("jin@example.com", "secret1");
        // Saves the reader's email and name locally, as a login would, before the page opens.
        CurrentUser.setEmail(app, "jin@example.com");
        CurrentUser.setName(app, "Jin");
        seed("{Storya:{a:{title:'One',image_url:'1.png'},b:{title:'Two',image_url:'2.png'}},"
                + "PostInfo:{b:{Comments:{c1:{comment:'hey',uname:'Suga',uuid:'other',ptime:'t'}}}}}");
        Page1copy page = launch(Page1copy.class, new Intent(app, Page1copy.class));
        assertEquals("One", text(page, R.id.storyTitle));
        page.findViewById(R.id.buttonprevious).performClick();
        // Pressing previous on the first part shows a toast and stays on that part.
        assertEquals("There is no post before it", toast());
        page.findViewById(R.id.buttonnext).performClick();
        idle();
        assertEquals("Two", text(page, R.id.storyTitle));
        // Part b starts with the one seeded comment and no likes.
        assertEquals("1 Comments", text(page, R.id.pcommenttv));
        assertEquals("0 Likes", text(page, R.id.plikebco));

        type(page, R.id.typecommet, "Nice");
        page.findViewById(R.id.sendcomment).performClick();
        idle();
        assertEquals("Added", toast());
        // After a send, the input box is cleared and the count rises to 2, and the new comment is
        // written next to the seeded one.
        assertEquals("", text(page, R.id.typecommet));
        assertEquals("2 Comments", text(page, R.id.pcommenttv));
        assertEquals(2, ((Map<?, ?>) read("PostInfo/b/Comments")).size());

        page.findViewById(R.id.like).performClick();
        idle();
        assertEquals("1 Likes", text(page, R.id.plikebco));
        // A like is stored under the reader's uid, and the icon changes to the liked drawable.
        assertNotNull(read("Likes/b/" + uid));
        ImageView icon = page.findViewById(R.id.iv_like);
        assertEquals(R.drawable.ic_liked, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Writes a comment and two likes for part a while b is on screen; the counts for b must
        // stay at 2 and 1, so changes to another part must not reach these views.
        FirebaseDatabase.getInstance().getReference("PostInfo/a/Comments/c1").setValue(new Gson().fromJson("{comment:'old',uname:'Suga'}", Map.class));
        FirebaseDatabase.getInstance().getReference("Likes/a/u1").setValue("x");
        FirebaseDatabase.getInstance().getReference("Likes/a/u2").setValue("x");
        idle();
        assertEquals("2 Comments", text(page, R.id.pcommenttv));
        assertEquals("1 Likes", text(page, R.id.plikebco));

        page.findViewById(R.id.buttonprevious).performClick();
        idle();
        // Going back re-reads part a from the list loaded at the start.
        assertEquals("One", text(page, R.id.storyTitle));
    }
}
