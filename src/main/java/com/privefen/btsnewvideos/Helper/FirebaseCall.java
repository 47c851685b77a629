/*
 * Reads and writes User records under one Realtime Database node, keyed by uid, and reports
 * results through the Listener callback. A read hands over an existence flag plus the parsed User;
 * a write passes the listener to SetUserCallback, and onSetUserComplete turns a finished write
 * task into listener calls.
 */
package com.privefen.btsnewvideos.Helper;

import com.privefen.btsnewvideos.Models.User;
import com.privefen.btsnewvideos.SetUserCallback;

import com.google.android.gms.tasks.Task;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class FirebaseCall {

    /**
     * Shared by every read and write; each record sits at this node's child named by the user's
     * uid.
     */
    private static final DatabaseReference reference_users = FirebaseDatabase.getInstance().getReference("AppUsers ");

    public static void onSetUserComplete(Listener listener, Task task) {
        notifySetUserResult(listener, task);
    }

    public static void getUser(String uid, Listener listener) {
        reference_users.keepSynced(false);
        reference_users.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                listener.onError(error.getMessage().toString());
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Passes exists first, then the User, which is null when the node is absent.
                listener.onResponce(snapshot.exists(), snapshot.getValue(User.class));
            }
        });
    }

    private static void notifySetUserResult(Listener listener, Task task) {
        // The success flag is sent on every completion; a failed task then also triggers onError,
        // so the listener gets two calls in that case.
        listener.onResponce(task.isSuccessful());
        if (!task.isSuccessful()) {
            listener.onError(task.getException().toString());
        }
    }

    public static void setUser(User user, Listener listener) {
        reference_users.keepSynced(false);
        reference_users.child(user.getUid()).setValue(user).addOnCompleteListener(new SetUserCallback(listener));
    }
}
