/*
 * Feeds a list view with help-desk message rows taken from parallel lists that share one index per
 * row. setinflater has to be called before the first row is drawn, because getView inflates rows
 * with the inflater it stores. getView reuses rows through a ViewHolder, applies fonts, fills text
 * and the attachment, and then picks a green left-hand or brown right-hand bubble style from the
 * current user type in Util and who created the message. getCount reads only helpdeskReasonID, so
 * every other list has to hold at least as many entries.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HelpDeskDetailsAdapter extends BaseAdapter {

    Context activity;
    Context con;
    LayoutInflater minflater;
    ArrayList<String> description;
    ArrayList<String> reason;
    ArrayList<String> date;
    ArrayList<String> time;
    ArrayList<String> helpdeskReasonID;
    ArrayList<String> status;
    ArrayList<String> imageName;
    /**
     * May be null; when it is, attachments are loaded from the imageName entries instead of from
     * ready bitmaps.
     */
    ArrayList<Bitmap> imagebitmap;
    ArrayList<Integer> number;
    /**
     * Compared with "0" and with the current user's id to choose which side and colour a row gets.
     */
    ArrayList<String> createdby;
    /**
     * The text "false", in any case, selects the tick icon; every other value selects the clock
     * icon.
     */
    ArrayList<String> sendstatus;

    /**
     * Keeps references to the caller's lists rather than copies, so later changes to those lists
     * are seen on the next redraw. The inflater is not set here.
     */
    public HelpDeskDetailsAdapter(Context con, ArrayList<String> helpdeskReasonID, ArrayList<String> reason,
                                  ArrayList<String> description, ArrayList<String> imageName, ArrayList<String> status, ArrayList<String> date,
                                  ArrayList<String> time, ArrayList<Integer> number, ArrayList<String> createdby, ArrayList<String> sendstatus,
                                  ArrayList<Bitmap> imagebitmap) {

        this.con = con;
        this.description = description;
        this.reason = reason;
        this.date = date;
        this.time = time;
        this.status = status;
        this.helpdeskReasonID = helpdeskReasonID;
        this.number = number;
        this.imageName = imageName;
        this.createdby = createdby;
        this.sendstatus = sendstatus;
        this.imagebitmap = imagebitmap;
    }

    /**
     * Has to run before the first getView call; otherwise minflater is still null when a new row
     * is inflated.
     */
    public void setinflater(LayoutInflater minflater, Context activity) {
        this.minflater = minflater;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // For example, if helpdeskReasonID has 5 entries but date has 4, drawing position 4 throws
        // IndexOutOfBoundsException when getView reads date.
        return helpdeskReasonID.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for every row, so callers look
        // rows up in their own lists by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the views of one inflated row so a reused row skips the findViewById lookups; it is
     * stored on the row as its tag.
     */
    public class ViewHolder {
        TextView description;
        TextView reason;
        TextView username;
        LinearLayout colourchange;
        LinearLayout colourchange2;
        TextView date;
        TextView time;
        TextView attachfile;
        ImageView attachfilebyuser;
        ImageView profile;
        ImageView imageleft;
        ImageView imageright;
        ImageView imagespace;
        ImageView sendstatus;
        LinearLayout colourchangemain;

        LinearLayout imaglinear;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        final ViewHolder holder;

        // A null convertView means a fresh row to inflate and wire up. Otherwise the holder saved
        // in the tag is reused, so every property set below replaces whatever the row showed for
        // its previous position.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = minflater.inflate(R.layout.helpdesklistclick, parent, false);

            holder.username = (TextView) vi.findViewById(R.id.username);
            holder.attachfile = (TextView) vi.findViewById(R.id.attachfile);
            holder.date = (TextView) vi.findViewById(R.id.date);
            holder.time = (TextView) vi.findViewById(R.id.time);
            holder.description = (TextView) vi.findViewById(R.id.description);
            holder.reason = (TextView) vi.findViewById(R.id.reason);
            holder.profile = (ImageView) vi.findViewById(R.id.img_profile);
            holder.attachfilebyuser = (ImageView) vi.findViewById(R.id.attachfilebyuser);
            holder.colourchange = (LinearLayout) vi.findViewById(R.id.colourchangelinear);
            holder.colourchangemain = (LinearLayout) vi.findViewById(R.id.linearmain);
            holder.colourchange2 = (LinearLayout) vi.findViewById(R.id.colourchangelinear2);
            holder.imaglinear = (LinearLayout) vi.findViewById(R.id.imaglinear);
            holder.imageleft = (ImageView) vi.findViewById(R.id.imageViewforleft);
            holder.imageright = (ImageView) vi.findViewById(R.id.imageViewforright);
            holder.imagespace = (ImageView) vi.findViewById(R.id.imagevgone);
            holder.sendstatus = (ImageView) vi.findViewById(R.id.sendstatus);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Fonts are loaded from the assets on each call: regular for the name and reason, light
        // for the description, and semibold italic for the date, time and attachment label.
        Typeface font1 = Typeface.createFromAsset(con.getAssets(), "regular.ttf");

        holder.username.setTypeface(font1);
        font1 = Typeface.createFromAsset(con.getAssets(), "regular.ttf");
        holder.reason.setTypeface(font1);

        font1 = Typeface.createFromAsset(con.getAssets(), "OpenSans-Light_0.ttf");
        holder.description.setTypeface(font1);

        font1 = Typeface.createFromAsset(con.getAssets(), "OpenSans-SemiboldItalic.ttf");
        holder.date.setTypeface(font1);
        holder.time.setTypeface(font1);
        holder.attachfile.setTypeface(font1);

        holder.date.setText(date.get(position));
        holder.time.setText(time.get(position));
        holder.description.setText(description.get(position));

        // Only an exactly empty reason hides the view; a null entry throws NullPointerException
        // when equalsIgnoreCase is called on it.
        if (reason.get(position).equalsIgnoreCase("")) {
            holder.reason.setVisibility(View.GONE);
        } else {
            holder.reason.setVisibility(View.VISIBLE);
            holder.reason.setText(reason.get(position));
        }

        // With no attachment name, the whole image area is hidden and the label reads "No Attach
        // file".
        if (imageName.get(position).equalsIgnoreCase("")) {
            holder.imaglinear.setVisibility(View.GONE);
            holder.attachfile.setText("No Attach file");
        } else if (!imageName.get(position).equalsIgnoreCase("")) {

            // When a bitmap list was supplied, it is read at the same position, so it needs an
            // entry for every row that has an attachment name.
            if (imagebitmap != null) {
                holder.imaglinear.setVisibility(View.VISIBLE);
                holder.attachfile.setText("Attach file");
                holder.attachfilebyuser.setVisibility(View.VISIBLE);
                holder.attachfilebyuser.setImageBitmap(imagebitmap.get(position));
            } else {
                // Allow network access on the main thread
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                if (!imageName.get(position).equalsIgnoreCase("")) {
                    holder.imaglinear.setVisibility(View.VISIBLE);
                    holder.attachfile.setText("Attach file");
                    // Picasso treats the name as an image location and fills attachfilebyuser once
                    // the image has loaded.
                    Picasso.with(con).load(imageName.get(position)).into(holder.attachfilebyuser);
                } else {
                    holder.imaglinear.setVisibility(View.GONE);
                    holder.attachfile.setText("No Attach file");
                }
            }
        }

        // Helpdesk users and all other users get mirrored rules. For a helpdesk user, createdby
        // "0" gives the brown right-hand style, their own CredentialId gives the green left-hand
        // style, and anything else gives brown right-hand. For example, createdby "0" on a
        // helpdesk screen shows imageright and colourchange2 with a #f1dfad background.
        if (Util.UserTypeConst.equalsIgnoreCase("HelpdeskUser")) {
            if (createdby.get(position).equalsIgnoreCase("0")) {
                if (sendstatus.get(position).equalsIgnoreCase("false")) {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.rightbrown));
                } else {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.clockiconbrownnew));
                }
                holder.colourchange2.setVisibility(View.VISIBLE);
                holder.colourchange.setVisibility(View.GONE);
                holder.imageright.setVisibility(View.VISIBLE);
                holder.imagespace.setVisibility(View.VISIBLE);
                holder.imageleft.setVisibility(View.GONE);
                // mutate() gives this row its own drawable state, so setting the colour does not
                // recolour other rows that share the same background resource. The cast needs the
                // linearmain background to resolve to a GradientDrawable.
                GradientDrawable bgShape = (GradientDrawable) holder.colourchangemain.getBackground().mutate().getCurrent();
                bgShape.setColor(Color.parseColor("#f1dfad"));
                holder.colourchange2.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour));
            } else if (createdby.get(position).equalsIgnoreCase(Util.CredentialId)) {
                if (sendstatus.get(position).equalsIgnoreCase("false")) {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.rightgreen));
                } else {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.clockicongreen));
                }
                holder.imageleft.setVisibility(View.VISIBLE);
                holder.imageright.setVisibility(View.GONE);
                holder.imagespace.setVisibility(View.GONE);
                holder.colourchange.setVisibility(View.VISIBLE);
                holder.colourchange2.setVisibility(View.GONE);
                GradientDrawable bgShape = (GradientDrawable) holder.colourchangemain.getBackground().mutate().getCurrent();
                bgShape.setColor(Color.parseColor("#d9efbc"));
                holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour5));
            } else {
                if (sendstatus.get(position).equalsIgnoreCase("false")) {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.rightbrown));
                } else {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.clockiconbrownnew));
                }
                holder.colourchange2.setVisibility(View.VISIBLE);
                holder.colourchange.setVisibility(View.GONE);
                holder.imageright.setVisibility(View.VISIBLE);
                holder.imagespace.setVisibility(View.VISIBLE);
                holder.imageleft.setVisibility(View.GONE);
                GradientDrawable bgShape = (GradientDrawable) holder.colourchangemain.getBackground().mutate().getCurrent();
                bgShape.setColor(Color.parseColor("#f1dfad"));
                holder.colourchange2.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour));
            }
        } else {
            // For users who are not helpdesk users, createdby "0" takes the green left-hand style,
            // the reverse of the helpdesk case.
            if (createdby.get(position).equalsIgnoreCase("0")) {
                if (sendstatus.get(position).equalsIgnoreCase("false")) {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.rightgreen));
                } else {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.clockicongreen));
                }
                holder.colourchange.setVisibility(View.VISIBLE);
                holder.colourchange2.setVisibility(View.GONE);
                holder.imageleft.setVisibility(View.VISIBLE);
                holder.imageright.setVisibility(View.GONE);
                holder.imagespace.setVisibility(View.GONE);
                GradientDrawable bgShape = (GradientDrawable) holder.colourchangemain.getBackground().mutate().getCurrent();
                bgShape.setColor(Color.parseColor("#d9efbc"));
                holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour5));
            } else if (createdby.get(position).equalsIgnoreCase(Util.uaUserID.get(0))) {
                if (sendstatus.get(position).equalsIgnoreCase("false")) {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.rightgreen));
                } else {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.clockicongreen));
                }
                // Only this case writes the name and profile picture, taken from Util.name and
                // Util.bitmapimg.
                holder.username.setText(Util.name);
                holder.profile.setImageBitmap(Util.bitmapimg);
                holder.colourchange.setVisibility(View.VISIBLE);
                holder.colourchange2.setVisibility(View.GONE);
                holder.imageleft.setVisibility(View.VISIBLE);
                holder.imageright.setVisibility(View.GONE);
                holder.imagespace.setVisibility(View.GONE);
                GradientDrawable bgShape = (GradientDrawable) holder.colourchangemain.getBackground().mutate().getCurrent();
                bgShape.setColor(Color.parseColor("#d9efbc"));
                holder.colourchange.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour5));
            } else {
                // A message from anyone else takes the brown right-hand style, with imagespace
                // shown beside imageright.
                if (sendstatus.get(position).equalsIgnoreCase("false")) {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.rightbrown));
                } else {
                    holder.sendstatus.setBackground(con.getResources().getDrawable(R.drawable.clockiconbrownnew));
                }
                holder.colourchange2.setVisibility(View.VISIBLE);
                holder.colourchange.setVisibility(View.GONE);
                holder.imageright.setVisibility(View.VISIBLE);
                holder.imagespace.setVisibility(View.VISIBLE);
                holder.imageleft.setVisibility(View.GONE);
                GradientDrawable bgShape = (GradientDrawable) holder.colourchangemain.getBackground().mutate().getCurrent();
                bgShape.setColor(Color.parseColor("#f1dfad"));
                holder.colourchange2.setBackgroundColor(con.getResources().getColor(R.color.helpdeskrowcolour));
            }
        }
        // Returns either the newly inflated row or the reused one, now filled for this position.
        return vi;
    }
}
