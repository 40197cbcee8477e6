/*
 * Serves the drawer's expandable menu from two pairs of structures. The title list and its map
 * give each group's entry titles. A separate icon list and map give each entry's icon name, found
 * by the same group and child positions. Rows are inflated once and reused. Each bind resets the
 * text, font and icon, so a recycled row never shows a previous entry's data.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Drawer menu of NavigationActivity and Navigation_offline: one row per group (its title) and
 * under it one row per menu entry (icon and title). The icon text of an entry is the name of a
 * drawable of the app (e.g. "list"); an unknown name shows no icon. A group without a child
 * entry shows no children.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<ExpandedMenuModel> mListDataHeader;
    /**
     * Keyed by the very group objects in mListDataHeader, so a lookup with an equal-looking but
     * different object finds nothing.
     */
    private HashMap<ExpandedMenuModel, List<String>> mListDataChild;
    /**
     * Matched to the titles by position only. Icon group 2 serves title group 2, whatever objects
     * the two lists hold.
     */
    private List<ExpandedMenuModel> mIconDataHeader;
    /**
     * An icon list shorter than its title list leaves the later entries without an icon, rather
     * than failing.
     */
    private HashMap<ExpandedMenuModel, List<String>> mIconDataChild;
    ExpandableListView expandList;

    /**
     * The lists and maps are kept by reference, not copied. Changes made to them by the caller
     * show after the list view is notified.
     */
    public ExpandableAdapter(Context context, List<ExpandedMenuModel> listDataHeader,
                             HashMap<ExpandedMenuModel, List<String>> listChildData, ExpandableListView mView,
                             List<ExpandedMenuModel> iconDataHeader,
                             HashMap<ExpandedMenuModel, List<String>> iconChildData) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
        this.expandList = mView;
        this.mIconDataHeader = iconDataHeader;
        this.mIconDataChild = iconChildData;
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = mListDataChild.get(mListDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no null check. The list view asks only for child positions below getChildrenCount,
        // which is 0 for a group missing from the map.
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    /**
     * Returns null instead of throwing when the icon group or entry is missing. For example, group
     * 3 with only icon groups 0 to 2 gives null, and the row then hides its icon.
     */
    private String getChildIcon(int groupPosition, int childPosition) {
        if (groupPosition >= mIconDataHeader.size()) {
            return null;
        }
        List<String> icons = mIconDataChild.get(mIconDataHeader.get(groupPosition));
        if (icons == null || childPosition >= icons.size()) {
            return null;
        }
        return icons.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0. hasStableIds
        // returning false tells the list view not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandedMenuModel headerTitle = (ExpandedMenuModel) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(mContext);
            convertView = infalInflater.inflate(R.layout.nav_menu_group, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.submenu);
        lblListHeader.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "questrial_regular.ttf"), Typeface.BOLD);
        lblListHeader.setText(headerTitle.getIconName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater.from(mContext);
            convertView = infalInflater.inflate(R.layout.nav_menu_item, parent, false);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.submenu);
        ImageView imgListChild = (ImageView) convertView.findViewById(R.id.iconimage);
        txtListChild.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "questrial_regular.ttf"));
        txtListChild.setText(childText);

        String icon = getChildIcon(groupPosition, childPosition);
        // resId stays 0 for a null or empty icon name. getIdentifier also returns 0 when no
        // drawable has that name, so both cases take the no-icon branch.
        int resId = 0;
        if (icon != null && icon.length() != 0) {
            resId = mContext.getResources().getIdentifier(icon, "drawable", mContext.getPackageName());
        }
        if (resId != 0) {
            imgListChild.setImageResource(resId);
            imgListChild.setVisibility(View.VISIBLE);
        } else {
            // The image is cleared because a recycled row may still hold an earlier entry's icon.
            // INVISIBLE, unlike GONE, keeps the icon's space, so the title keeps its place in the
            // row.
            imgListChild.setImageDrawable(null);
            imgListChild.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
