/*
 * Binds a list of ModelComment entries to row_comments rows in a RecyclerView, showing the
 * author's first letter on a coloured circle, the name, the time and the text. Each row's arrow
 * opens a Yes/No dialog. Yes writes a pair of BlockModelClass records under the blocklist node,
 * one for the current user and one for the comment's author, unless both are the same user. The
 * constructor resolves the colour arrays from the given Context, and onBindViewHolder cycles
 * through one of them in bind order.
 */
package com.privefen.btsnewvideos;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;


import com.google.firebase.auth.FirebaseAuth;


import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AdapterComment extends RecyclerView.Adapter<AdapterComment.MyHolder> {


    /**
     * Used to inflate rows and to build toasts and the block dialog, so it must be a context that
     * can host an AlertDialog.
     */
    public Context context;
    /**
     * The caller's list is used as is: rows read it by position and its size is the row count, so
     * any change to it needs a notify call before the view reflects it.
     */
    public List<ModelComment> list;
    /**
     * Filled only by getColors, and read by randomColor.
     */
    public List<Integer> colors = new ArrayList<>();
    public Random random = new Random(0);
    public String myuid, postid;
    /**
     * Index into colours1 for the next bind; it wraps to 0 once it reaches the array's six
     * entries.
     */
    public int newcolours =0;
    public int[] colours;
    public int[] colours1;
    public int color = 0;

    /**
     * Appends the same two parsed colours on every call and returns the shared list, so two calls
     * leave four entries, two of each colour.
     */
    public List<Integer> getColors() {
        colors.add(Color.parseColor("#FFE5E5"));
        colors.add(Color.parseColor("#FFEA9F"));
        return colors;
    }

    /**
     * Picks an index with a fresh Random over the current list size; getColors must have run
     * first, because nextInt(0) on an empty list throws IllegalArgumentException.
     */
    private int randomColor() {
        Random random = new Random();
        int index = random.nextInt(colors.size());
        return colors.get(index);
    }

    /**
     * Both six-entry colour arrays are resolved from resources once here, so binding only indexes
     * into them.
     */
    public AdapterComment(Context context, List<ModelComment> list, String myuid, String postid) {
        this.context = context;
        this.list = list;
        this.myuid = myuid;
        this.postid = postid;
        colours = new int[]{
                context.getResources().getColor(R.color.color1),
                context.getResources().getColor(R.color.color2),
                context.getResources().getColor(R.color.color3),
                context.getResources().getColor(R.color.color4),
                context.getResources().getColor(R.color.color5),
                context.getResources().getColor(R.color.color6)
        };
        colours1 = new int[]{
                context.getResources().getColor(R.color.dark_blue_shade),
                context.getResources().getColor(R.color.yellow),
                context.getResources().getColor(R.color.purple1),
                context.getResources().getColor(R.color.grayish),
                context.getResources().getColor(R.color.darkgreen),
                context.getResources().getColor(R.color.apptwo)
        };
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        list.get(position).getcId();
        final String comment = list.get(position).getComment();
        String ptime = list.get(position).getPtime();

        if (color >= colours.length) {
            //auto-select color from the list
            color = 0;
        }
        // Wraps the shared counter before indexing: after six binds newcolours is 6, so the
        // seventh bound row gets colours1[0]. The colour follows bind order, not position, so a
        // row bound again after scrolling can get a different colour.
        if (newcolours >= colours1.length) {
            //auto-select color from the list
            newcolours = 0;
        }

        holder.circle.setBackgroundColor(colours1[newcolours]);
        newcolours++;


        // The initial is the first character of the author's name; the name must be non-empty,
        // since charAt(0) throws on an empty string.
        char ch = (char) list.get(position).getUname().charAt(0);
        String chara = String.valueOf(ch);
        holder.nameInitials.setText(chara);


        holder.name.setText(list.get(position).getUname());
        holder.time.setText(ptime);

        holder.comment.setText(comment);

        // position is captured when the row is bound, and the dialog's listener reads the list at
        // that index when clicked.
        holder.downarrowblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes and No share this listener; only the positive button acts, so No
                        // just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            //Yes btn dilog

                            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                            // getUid() is dereferenced directly, so a signed-in user is required.
                            // Equal ids mean the comment is the user's own, and nothing is
                            // written.
                            if (firebaseAuth.getUid().equals(list.get(position).uuid)) {
                                Toast.makeText(context, "Block unsuccessful This is your comment!", Toast.LENGTH_SHORT).show();


                            } else {
                                Toast.makeText(context, "Block Successfully!", Toast.LENGTH_SHORT).show();

                                // One record goes under the current user's id and one under the
                                // author's, so the block shows up in both users' lists.
                                DatabaseReference ref = FirebaseDatabase.getInstance().getReference("blocklist").child(FirebaseAuth.getInstance().getUid());
                                DatabaseReference ref2 = FirebaseDatabase.getInstance().getReference("blocklist").child(list.get(position).uuid);

                                // push() only generates a new unique child key without writing;
                                // that key then names both records.
                                String pushId = ref.push().getKey();


                                // Both records share pushId as their key; blocker and blocked
                                // swap places between them.
                                BlockModelClass blockModelClass = new BlockModelClass(pushId, FirebaseAuth.getInstance().getUid(), list.get(position).uuid);

                                // setValue starts an asynchronous write, and the code goes on to
                                // the toast without waiting for either write to complete.
                                ref.child(pushId).setValue(blockModelClass);

                                BlockModelClass blockModelClass2 = new BlockModelClass(pushId, list.get(position).uuid, FirebaseAuth.getInstance().getUid());
                                ref2.child(pushId).setValue(blockModelClass2);

                                Toast.makeText(context, "Blocked Successfully!", Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                };
                // Parameters are set through the builder's setters, and create() builds the dialog from
                // them.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to Report/Block this Person?");
                builder.setPositiveButton("Yes", dialogClickListener);
                builder.setNegativeButton("No", dialogClickListener);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }


    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no rows.
        return list.size();
    }


    /**
     * Looks up every row view once when the holder is created, so binding only sets values on
     * these cached references.
     */
    public class MyHolder extends RecyclerView.ViewHolder {


        public ImageView circle;
        public TextView name, comment, time, nameInitials;
        public CardView cardView;
        public ImageView downarrowblock;

        public MyHolder(@NonNull View v) {
            super(v);
            this.circle = v.findViewById(R.id.circle);
            this.name = v.findViewById(R.id.commentname);
            this.comment = v.findViewById(R.id.commenttext);
            this.time = v.findViewById(R.id.commenttime);
            this.cardView = v.findViewById(R.id.card_comment_row);
            this.nameInitials = v.findViewById(R.id.nameInitials);
            this.downarrowblock = v.findViewById(R.id.downarrowblock);
        }
    }
}
