package com.privefen.btsnewvideos;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c8.o0_2;

import com.privefen.btsnewvideos.Helper.CurrentUser;
import com.privefen.btsnewvideos.Helper.Helper;

import f.g_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import n1.k_2;
import n1.q_2;

import x7.h_2;
import x7.l_2;
import x7.o_2;

public class Page1copy extends g_2  {
    public static final String SHARED_PREFS = "shared_prefs";

    // page Button
    private Button buttonnext, buttonprevious;
    // loading indicator shown while the story image loads
    private ProgressBar idPBloading ;

    //the base circle which has number
    private CardView circle;

    // number
    private TextView circleInnerText;

    //image of story
    private ImageView storyImage;

    //text view of story title
    private TextView title;

    //initials
    private TextView initials;

    // number and increment of page
    public int post_no = 1;

    //                STORYA
    //reference of storya
    public x7.e_2 reference = h_2.b().c().j("Storya");
    // IF YOU WANT TO ADD COMMENT OR LIKE post id is important

    //post id FOR COMMENT AND LIKE
    public String postId;

    //view of comment edittext
    public EditText comment;

    //textviews
    private TextView total_comments;
    private Button buttononclickLogin;
    private Button buttononclickRegister;

    //progress dialog
    public ProgressDialog progressDialog;

    public LinearLayout profile;


    //comments panel code starts
    //current user info
    public String myuid;
    public String myemail;
    public String myname;
    public String mydp;

    public String ptime;

    public String uimage;
    public String hisuid;
    public String hisname;
    public String hisdp;

    public TextView name;
    public TextView description;
    public TextView tcomment;
    public TextView tv_total_like;
    public TextView time;
    public ImageView image;
    public String plike;
    public ImageView imagep;
    public ImageView picture;
    public ImageView imageView_liked;
    public ImageView imageView_shared;

    //recycler view show comments
    public RecyclerView recyclerView;
    //comments shown in the list
    public List<ModelComment> commentList;
    public AdapterComment adapterComment;

    //like button
    public Button likebtn;

    // comment button
    public ImageButton sendb;

    //share button
    public Button share;

    //email
    public String email;
   public boolean  mlike=false;
   public boolean  count=false;




    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page2a);

        // 16: show custom view
        getSupportActionBar().o(16);
        getSupportActionBar().l(R.layout.activity_title_bar);
        getSupportActionBar().n(true);
        getSupportActionBar().p(true);

        // Add a button that causes a crash
        Button crashButton = new Button(this);
        crashButton.setText("Test Crash");
        crashButton.setOnClickListener(v -> {
            throw new RuntimeException("Test Crash");
        });

        // Add the button to your layout
        addContentView(crashButton, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));



        k2.j_2.a(this);



        imageView_liked = findViewById(R.id.iv_like);
        imageView_shared=findViewById(R.id.iv_share);

        // story title and the initials
        title = findViewById(R.id.storyTitle);
        initials=findViewById(R.id.initial);

        // page one,two buttons
        buttonnext = (Button) findViewById(R.id.buttonnext);
        buttonprevious = (Button) findViewById(R.id.buttonprevious);

        //get reference
        storyImage = (ImageView) findViewById(R.id.storyImage);
        idPBloading=findViewById(R.id.idPBLoading);
        circle = findViewById(R.id.circle);
        circleInnerText = (TextView) findViewById(R.id.number);
        buttononclickLogin = (Button) findViewById(R.id.ButtonLogin);
        buttononclickRegister = (Button) findViewById(R.id.ButtonRegistration);

        //INITIAL TEXTVIEW
        circleInnerText.setText("1");

        //COMMENT CODE STARTS
        recyclerView=findViewById(R.id.recyclecomment);
        tv_total_like=findViewById(R.id.plikebco);
        likebtn=findViewById(R.id.like);
        total_comments=findViewById(R.id.pcommenttv);
        comment=findViewById(R.id.typecommet);
        sendb=findViewById(R.id.sendcomment);
        share=findViewById(R.id.share);

        progressDialog=new ProgressDialog(this);

        String username= CurrentUser.getName(this);
        char initial=username.charAt(0);
        String initialString=String.valueOf(initial);
        initials.setText(initialString);

        //first Post load
        loadPost(post_no);

        // 1. onclick button move to previous post
        buttonprevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("ContentValues", ""+post_no);
                if(post_no>1)
                    loadPost(--post_no);

                else
                {
                    Toast.makeText(Page1copy.this, "There is no post before it", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 2. onclick button move to next post
        buttonnext.setOnClickListener(new ClickDispatcher(this));

        sendb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();

            }
        });

        likebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likepost();

            }
        });
    }

    private void loadComments() {
        getApplicationContext();
        //LAYOUT FOR RECYCLERVIEW (vertical, not reversed)
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(1,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //INIT COMMENT LIST
        commentList=new ArrayList<>();
        // path of comment
        l_2 ref= h_2.b().d("PostInfo").j(postId).j("Comments");
        // keep listening for changes
        ref.a(new o0_2(ref.a, new o_2() {
            @Override
            public void onDataChange(x7.a_2 snapshot) {
                commentList.clear();
                if(snapshot.b())
                {
                    for (x7.a_2 ds:  snapshot.c()) {
                        ModelComment modelComment = g8.a_2.b(ds.a.m.getValue(), ModelComment.class);
                        commentList.add(modelComment);
                    }
                }

                total_comments.setText("" + commentList.size()+" Comments");

                adapterComment=new AdapterComment(getApplicationContext(),commentList,myuid,postId);
                //SET ADAPTER
                recyclerView.setAdapter(adapterComment);

            }

            @Override
            public void onCancelled(x7.b_2 error) {

            }
        }, ref.d()));
    }

    private  void  loadLikes(){
        l_2 ref= h_2.b().c().j("Likes").j(postId);
        // keep listening for changes
        ref.a(new o0_2(ref.a, new o_2() {
            @Override
            public void onDataChange(x7.a_2 snapshot) {
                int totallike = 0;
                boolean disLiked = false;
                if(snapshot.b())
                {
                    for (x7.a_2 ds:  snapshot.c()) {
                        Log.d("tag","");
                        totallike++;
                        if (ds.d().equalsIgnoreCase(CurrentUser.getUserId())) {
                            disLiked = true;
                        }
                    }
                }

                tv_total_like.setText("" + totallike + " Likes");

                if (disLiked) {
                    imageView_liked.setImageResource(R.drawable.ic_liked);
                } else {
                    imageView_liked.setImageResource(R.drawable.ic_like);
                }

            }

            @Override
            public void onCancelled(x7.b_2 error) {

            }
        }, ref.d()));


    }

    private void loadPostInfo() {
     x7.e_2 ref=h_2.b().d("PostInfo");
       l_2 query=ref.g("ptime").c(postId);
       // keep listening for changes
       query.a(new o0_2(query.a, new o_2() {
           @Override
           public void onDataChange(x7.a_2 snapshot) {

               for (x7.a_2 ds:  snapshot.c()) {
                  String post=ds.a("title").e().toString();
                  String description=ds.a("description").e().toString();

                  ptime=ds.a("ptime").e().toString();
                   plike=ds.a("plike").e().toString();
                   String comment=ds.a("pcomments").e().toString();
                   Calendar calendar=Calendar.getInstance(Locale.ENGLISH);
                   calendar.setTimeInMillis(Long.parseLong(ptime));
                   String ptime= DateFormat.format("dd/MM/yyyy hh:mm aa",calendar).toString();
                   tv_total_like.setText(plike+" Likes");
                   tcomment.setText(comment+" Comments");


                }
           }

           @Override
           public void onCancelled(x7.b_2 error) {

           }
       }, query.d()));
    }

    private void setLikes() {
        l_2 ref=h_2.b().c().j("Absolutely");
        // keep listening for changes
        ref.a(new o0_2(ref.a, new o_2() {
            @Override
            public void onDataChange(x7.a_2 snapshot) {
                if(snapshot.b())
                {
                    try {
                        // when user already like this post
                        if (snapshot.a(postId).f(myuid))
                        {
                            likebtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like,0,0,0);
                            likebtn.setText("Liked");
                        }
                        else
                        {
                            likebtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like,0,0,0);
                            likebtn.setText("Like");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(x7.b_2 error) {

            }
        }, ref.d()));
    }

    private  void  likepost(){
        mlike=true;
        x7.e_2 liekeref=h_2.b().c().j("Likes");
        x7.e_2 poseref=h_2.b().c().j("PostInfo");
        liekeref.j(postId).j(CurrentUser.getUserId()).b(new o_2() {
            @Override
            public void onDataChange(x7.a_2 snapshot) {
                if (!snapshot.b())
                {
                    HashMap<String,Object> hashMap=new HashMap<>();
                    hashMap.put("", CurrentUser.getUserId());
                    hashMap.put("comment", "");
                    hashMap.put("ptime", Helper.getTimeStampwihtAm());
                    hashMap.put("uemail", CurrentUser.getEmail(Page1copy.this));
                    hashMap.put("uname", CurrentUser.getName(Page1copy.this));
                    liekeref.j(postId).j(CurrentUser.getUserId()).l(hashMap);
                }

                else
                {
                    liekeref.j(postId).j(CurrentUser.getUserId()).l(null);
                }
            }

            @Override
            public void onCancelled(x7.b_2 error) {

            }
        });
    }

    /**
     * Loads the post with the given number: title, image, comments and likes.
     * @param number number of page
     */
    private void loadPost(int number) {

        // get the storya entry for this post number once
        reference.f(number).b(new o_2() {
            @Override
            public void onDataChange(x7.a_2 snapshot) {

                //checking incoming data exists or not
                if (snapshot.b()) {

                    //iterator over the objects
                    for (x7.a_2 dataSnapshot : snapshot.c()) {

                      x7.a_2 titleSnapshot= dataSnapshot.a("title");
                      x7.a_2  urlsnapshot= dataSnapshot.a("image_url");

                        String title2=g8.a_2.b(titleSnapshot.a.m.getValue(), String.class);
                        postId = dataSnapshot.d();

                        Log.d("TAG", "" + dataSnapshot.d());

                        title.setText(title2);

                        String url = g8.a_2.b(urlsnapshot.a.m.getValue(), String.class);
                        com.bumptech.glide.g_2 requestBuilder = com.bumptech.glide.b_2.d(getApplicationContext()).c(url).d(k_2.a).m(true);

                         // hide the loading indicator once the image has loaded or failed
                         requestBuilder.v(new d2.d_2<Drawable>() {

                             @Override
                             public boolean onLoadFailed(q_2 e, Object model,
                                                         e2.g_2<Drawable> target, boolean isFirstResource) {
                                 idPBloading.setVisibility(View.GONE);

                                 // let Glide handle the target as usual
                                 return false;
                             }

                             @Override
                             public boolean onResourceReady(Drawable resource, Object model,
                                                            e2.g_2<Drawable> target,
                                                            com.bumptech.glide.load.a_2 dataSource,
                                                            boolean isFirstResource) {
                                 idPBloading.setVisibility(View.GONE);

                                 // let Glide set the image on the target
                                 return false;
                             }
                         });



                        requestBuilder.u(storyImage);
                        loadComments();
                        loadLikes();


                    }
                }
            }

            @Override
            public void onCancelled(x7.b_2 error) {
                //if main call fails then will show , fail to get data message
                Toast.makeText(Page1copy.this, "Fail to get data.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadUserInfo() {

        x7.e_2 myref= h_2.b().d("Users");
        myref.g("uemail").c(myemail).b(new o_2() {
            @Override
            public void onDataChange(x7.a_2 snapshot) {

                for (x7.a_2 ds:  snapshot.c()) {
                    try {
                        Objects.requireNonNull(Page1copy.this,
                                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                        //load image
                        com.bumptech.glide.b_2
                                .b(Page1copy.this)
                                .r
                                .c(Page1copy.this)
                                .c(mydp)
                                .u(imagep);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onCancelled(x7.b_2 error) {

            }
        });
    }

    private void postComment() {
        progressDialog.setMessage("Adding Comment");

        String comment="";
        comment =this.comment.getText().toString().trim();
        // some conditioning
        if(TextUtils.isEmpty(comment))
        {
            Toast.makeText(this, "Empty comment", Toast.LENGTH_LONG).show();

            return;
        }

        progressDialog.show();

        String timeStamp= String.valueOf(System.currentTimeMillis());

        x7.e_2 ref= h_2.b().d("PostInfo").j(postId).j("Comments");
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("", timeStamp);
        hashMap.put("comment", comment);
        hashMap.put("ptime", Helper.getTimeStampwihtAm());
        hashMap.put("uemail", CurrentUser.getEmail(this));
        hashMap.put("uname", CurrentUser.getName(this));
        hashMap.put("uuid", CurrentUser.getUserId());

        ref.j(timeStamp).l(hashMap).h(new SetUserCallback(this)).f(new k5.e_2() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(Page1copy.this, "Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void forwardOnCreateClick(Page1copy page1copy, View it) {
        page1copy.onNextClicked(it);
    }

    public static void forwardPostCommentSuccess(Page1copy page1copy, Void it) {
        page1copy.onCommentAdded(it);
    }

    private void onNextClicked(View v) {
        Log.d("ContentValues", ""+post_no);

        loadPost(++post_no);
    }

    private void onCommentAdded(Void it) {
        progressDialog.dismiss();

        Toast.makeText(Page1copy.this, "Added", Toast.LENGTH_LONG).show();
        comment.setText("");
        updatecommetcount();
    }



    private void updatecommetcount() {
        count=true;
        // getting child
        x7.e_2 ref=h_2.b().d("PostInfo").j(postId);
        ref.b(new o_2() {
            @Override
            public void onDataChange(x7.a_2 snapshot) {

                if(snapshot.b())
                {
                    try {
                        if (count)
                        {
                            int comments= Integer.parseInt(""+snapshot.a("pcomments").e());
                            int newcomment=comments+1;
                            ref.j("pcomments").l(""+newcomment);
                            count=false;

                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onCancelled(x7.b_2 error) {

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
