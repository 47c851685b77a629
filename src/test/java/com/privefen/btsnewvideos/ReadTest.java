/*
 * Exercises Page1, the story reader, against one seeded story. open signs the reader in, saves
 * their email and name, and seeds Story2/s1 with a free first part, a second part whose
 * description is 'Lock', and two comments, one by another user and one by the reader. The tests
 * then page between parts, open the lock screen, comment, like, and block through the comment
 * list. Each check reads back both the screen and the database paths under Story2/s1, Subscribers
 * and blocklist.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privefen.btsnewvideos.Helper.CurrentUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class ReadTest extends AppTest {
    private String uid;

    private Page1 open() {
        // The uid is kept so the tests can find the reader's own comment, like and block entries.
        uid = signUp("jin@example.com", "secret1");
        CurrentUser.setEmail(app, "jin@example.com");
        CurrentUser.setName(app, "Jin");
        seed("{Story2:{s1:{title:'Spring Day',AllParts:{"
                + "1:{title:'Part one',description:'Free',image_url:'one.png'},"
                + "2:{title:'Part two',description:'Lock',image_url:'two.png'}},"
                + "Comments:{c1:{comment:'hey',uname:'Suga',uuid:'other',ptime:'t'},"
                + "c2:{comment:'mine',uname:'Jin',uuid:'" + uid + "',ptime:'t'}}}}}");
        return launch(Page1.class, new Intent(app, Page1.class).putExtra("postID", "s1"));
    }

    private static void click(Page1 page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsPartsWithNextAndPrevious() {
        Page1 page = open();
        assertEquals("Part one", text(page, R.id.storyTitle));
        // The number view shows the part's key from AllParts, "1" for the first part.
        assertEquals("1", text(page, R.id.number));
        click(page, R.id.buttonprevious);
        assertEquals("There is no post before it", toast());
        click(page, R.id.buttonnext);
        assertEquals("Part two", text(page, R.id.storyTitle));
        assertEquals("2", text(page, R.id.number));
    }

    @Test
    public void opensWithNobodySignedIn() {
        seed("{Story2:{s1:{AllParts:{1:{title:'Part one',description:'Free',image_url:'one.png'}}}}}");
        Page1 page = launch(Page1.class, new Intent(app, Page1.class).putExtra("postID", "s1"));
        assertEquals("Part one", text(page, R.id.storyTitle));
    }

    @Test
    public void lockedPartOpensLockActivityAndSubscribes() {
        Page1 page = open();
        // Part two's description is 'Lock', so next opens LockActivity instead of showing that
        // part.
        click(page, R.id.buttonnext);
        Intent lock = shadowOf(page).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("Part two", lock.getStringExtra("title"));
        // The waiting-time message is a fixed text passed on as the "time" extra.
        assertEquals("The next part of the story will be out on Thursday 9.45 pm", lock.getStringExtra("time"));
        // postnumber carries the part's key as an int, 2 here.
        assertEquals(2, lock.getIntExtra("postnumber", 0));
        assertEquals("two.png", lock.getStringExtra("image"));

        LockActivity locked = launch(LockActivity.class, lock);
        assertEquals("Part two", text(locked, R.id.storyTitle));
        assertEquals("2", text(locked, R.id.number));
        assertEquals(lock.getStringExtra("time"), text(locked, R.id.NExtstoryisLocked));
        locked.findViewById(R.id.buttontoschedule).performClick();
        idle();
        assertEquals("Subscribed. You are invited ", text(locked, R.id.buttontoschedule));
        // The subscribe count is stored as a number, and Firebase returns it as a Long.
        assertEquals(1L, read("Subscribers/s1/subscribedby"));

        // A second LockActivity subscribing again raises the count to 2, so each click adds one
        // rather than marking a single user.
        launch(LockActivity.class, lock).findViewById(R.id.buttontoschedule).performClick();
        idle();
        assertEquals(2L, read("Subscribers/s1/subscribedby"));
    }

    @Test
    public void commentNeedsTextThenIsAdded() {
        Page1 page = open();
        // With the box empty, sending only shows a toast and writes nothing.
        click(page, R.id.sendcomment);
        assertEquals("Empty comment", toast());
        type(page, R.id.typecommet, " Nice part ");
        click(page, R.id.sendcomment);
        assertEquals("Added", toast());
        assertEquals("", text(page, R.id.typecommet));
        assertEquals("3 Comments", text(page, R.id.pcommenttv));
        // The new comment has a generated key, so the seeded c1 and c2 are removed from the map to
        // reach it.
        Map<?, ?> comments = (Map<?, ?>) read("Story2/s1/Comments");
        comments.remove("c1");
        comments.remove("c2");
        Map<?, ?> added = (Map<?, ?>) comments.values().iterator().next();
        // The text is stored trimmed; " Nice part " becomes "Nice part".
        assertEquals("Nice part", added.get("comment"));
        // The name and uid are taken from the saved user and the signed-in account, not from the
        // form.
        assertEquals("Jin", added.get("uname"));
        assertEquals(uid, added.get("uuid"));
    }

    @Test
    public void likeThenUnlike() {
        Page1 page = open();
        ImageView icon = page.findViewById(R.id.iv_like);
        click(page, R.id.like);
        assertEquals("1 Likes", text(page, R.id.plikebco));
        assertEquals(R.drawable.ic_liked, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNotNull(read("Story2/s1/Likes/" + uid));
        // A second click removes the like again and restores the plain icon.
        click(page, R.id.like);
        assertEquals("0 Likes", text(page, R.id.plikebco));
        assertEquals(R.drawable.ic_like, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Firebase drops a node once its last child is gone, so after the only like is removed the
        // whole Likes node reads as null.
        assertNull(read("Story2/s1/Likes"));
    }

    /**
     * Lays out the comment list, presses the block arrow on row i, checks the confirm dialog's
     * text and confirms it.
     */
    private void askToBlock(Page1 page, int i) {
        row((RecyclerView) page.findViewById(R.id.recyclecomment), i).findViewById(R.id.downarrowblock).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Report/Block this Person?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void blockingAnotherHidesTheirComments() {
        Page1 page = open();
        assertEquals("2 Comments", text(page, R.id.pcommenttv));
        // Row 0 is expected to be Suga's comment, c1.
        askToBlock(page, 0);
        assertEquals("Blocked Successfully!", toast());
        // Blocking writes one entry under each user: each entry's uuid is that user and its b_ID
        // is the other one.
        Map<?, ?> mine = (Map<?, ?>) ((Map<?, ?>) read("blocklist/" + uid)).values().iterator().next();
        Map<?, ?> theirs = (Map<?, ?>) ((Map<?, ?>) read("blocklist/other")).values().iterator().next();
        assertEquals(uid, mine.get("uuid"));
        assertEquals("other", mine.get("b_ID"));
        assertEquals("other", theirs.get("uuid"));
        assertEquals(uid, theirs.get("b_ID"));
        // Both entries must share the same pid value.
        assertEquals(mine.get("pid"), theirs.get("pid"));
        // The blocked user's comment leaves the list, so the count drops from 2 to 1.
        assertEquals("1 Comments", text(page, R.id.pcommenttv));
    }

    @Test
    public void blockingOwnCommentIsRefused() {
        Page1 page = open();
        // Row 1 is the reader's own comment c2, which can't be blocked.
        askToBlock(page, 1);
        assertEquals("Block unsuccessful This is your comment!", toast());
        // A refused block writes nothing, so blocklist stays absent.
        assertNull(read("blocklist"));
        assertEquals("2 Comments", text(page, R.id.pcommenttv));
    }
}
