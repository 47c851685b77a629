package com.privefen.btsnewvideos.Helper;

import com.privefen.btsnewvideos.Models.User;
import com.privefen.btsnewvideos.SetUserCallback;

import k5.i_2;

import x7.a_2;
import x7.b_2;
import x7.e_2;
import x7.h_2;
import x7.o_2;

public class FirebaseCall {

    /**
     * getUser and setUser both address children of this node keyed by uid, so setUser for a uid is
     * what getUser reads back.
     */
    private static final e_2 reference_users = h_2.b().d("AppUsers ");

    public static void onSetUserComplete(Listener listener, i_2 task) {
        notifySetUserResult(listener, task);
    }

    public static void getUser(String uid, Listener listener) {
        reference_users.e(false);
        reference_users.j(uid).b(new o_2() {
            @Override
            public void onCancelled(b_2 error) {
                listener.onError(error.b.toString());
            }

            @Override
            public void onDataChange(a_2 snapshot) {
                // The listener gets two values: the first from the snapshot, and the second the
                // snapshot data converted to User.
                listener.onResponce(snapshot.b(), g8.a_2.b(snapshot.a.m.getValue(), User.class));
            }
        });
    }

    /**
     * onResponce always fires with the success flag; on failure onError fires as well, so
     * listeners see two calls.
     */
    private static void notifySetUserResult(Listener listener, i_2 task) {
        listener.onResponce(task.q());
        if (!task.q()) {
            listener.onError(task.l().toString());
        }
    }

    public static void setUser(User user, Listener listener) {
        reference_users.e(false);
        reference_users.j(user.getUid()).l(user).d(new SetUserCallback(listener));
    }
}
