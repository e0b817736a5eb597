/*
 * Supplies a navigation menu to an ExpandableListView: items in expMenu are groups, and the entry
 * at the same index in expSubMenu holds each group's sub-items. Both row kinds reuse recycled
 * views through tagged holders and draw each item's title with its icon on the left. They switch
 * background and a right-hand arrow according to the item's selected flag. That flag is read from
 * the MainMenu objects on every bind, so a caller changes the highlighting by updating those
 * objects and refreshing the list.
 */
package com.pelronix.tkrototherm.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.classes.MainMenu;

import java.util.List;

public class ExpandableMenuListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<MainMenu> expMenu;
    /**
     * Parallel to expMenu: entry i lists the sub-items of group i, and an entry, even an empty
     * one, is needed for every group index or getChildrenCount and getGroupView will fail.
     */
    private List<List<MainMenu>> expSubMenu;

    public ExpandableMenuListAdapter(Context context, List<MainMenu> expMenu, List<List<MainMenu>> expSubMenu) {
        this.context = context;
        this.expMenu = expMenu;
        this.expSubMenu = expSubMenu;
    }
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.expSubMenu.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Views are reused when convertView is given, so each branch below sets the background and
     * drawables again to clear whatever the previous item left.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder1 holder;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_submenulist, null);
            holder = new ViewHolder1();
            holder.lbl_MenuTitle1 = (TextView) convertView.findViewById(R.id.lblMenuTitle);
            holder.layout_MainMenu1 = (LinearLayout) convertView.findViewById(R.id.layoutMenuRoot);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }

        // Null checks let a layout without one of these views still bind.
        if(holder.lbl_MenuTitle1 !=null) {
            holder.lbl_MenuTitle1.setText(expSubMenu.get(groupPosition).get(childPosition).getMenuTitle());
            holder.lbl_MenuTitle1.setCompoundDrawablesWithIntrinsicBounds(expSubMenu.get(groupPosition).get(childPosition).getMenuIcon(), null, null, null);
        }
        // A selected sub-item gets the selected background and an arrow at the right of its title;
        // an unselected one gets the normal background and the icon alone.
        if (holder.layout_MainMenu1 !=null && expSubMenu.get(groupPosition).get(childPosition).isSelected()){
            System.out.println("IsSelected "+ expSubMenu.get(groupPosition).get(childPosition).isSelected() + " " +expSubMenu.get(groupPosition).get(childPosition).getMenuTitle() );
            holder.layout_MainMenu1.setBackgroundResource(R.drawable.list_item_menu_selected);
            if(holder.lbl_MenuTitle1 !=null) {
                holder.lbl_MenuTitle1.setCompoundDrawablesWithIntrinsicBounds(expSubMenu.get(groupPosition).get(childPosition).getMenuIcon(), null,GetDrawable(R.drawable.ic_arrow), null);
            }

        }else if(holder.layout_MainMenu1 !=null && !expSubMenu.get(groupPosition).get(childPosition).isSelected()){
            holder.layout_MainMenu1.setBackgroundResource(R.drawable.list_item_menu_normal);
            if(holder.lbl_MenuTitle1 !=null) {
                holder.lbl_MenuTitle1.setCompoundDrawablesWithIntrinsicBounds(expSubMenu.get(groupPosition).get(childPosition).getMenuIcon(), null, null, null);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.expSubMenu.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.expMenu.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expMenu.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group rows follow the same reuse pattern as sub-items and add a left marker view.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_mainmenulist, null);
            holder = new ViewHolder();
            holder.lbl_MenuTitle = (TextView) convertView.findViewById(R.id.lblMenuTitle);
            holder.View_Left = convertView.findViewById(R.id.vLeft);
            holder.layout_MainMenu = (LinearLayout) convertView.findViewById(R.id.layoutMenuRoot);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Prints the item's selection state and title to standard output on every bind.
        System.out.println(" main menu "+expMenu.get(groupPosition).isSelected() + " " + expMenu.get(groupPosition).getMenuTitle());
        if(holder.lbl_MenuTitle !=null) {
            holder.lbl_MenuTitle.setText(expMenu.get(groupPosition).getMenuTitle());
            holder.lbl_MenuTitle.setCompoundDrawablesWithIntrinsicBounds(expMenu.get(groupPosition).getMenuIcon(), null, null, null);
        }
        // Same selected/normal split as for sub-items; the left marker is visible when selected
        // and invisible, still taking space, otherwise.
        if (holder.layout_MainMenu !=null && expMenu.get(groupPosition).isSelected()){
            System.out.println("IsSelected main menu "+ expMenu.get(groupPosition).isSelected() + " " +expMenu.get(groupPosition).getMenuTitle() );
            holder.layout_MainMenu.setBackgroundResource(R.drawable.list_item_menu_selected);
            if(holder.lbl_MenuTitle !=null) {
                holder.lbl_MenuTitle.setCompoundDrawablesWithIntrinsicBounds(expMenu.get(groupPosition).getMenuIcon(), null, GetDrawable(R.drawable.ic_arrow), null);
            }
            if (holder.View_Left != null){
                holder.View_Left.setVisibility(View.VISIBLE);
            }

        }else if(holder.layout_MainMenu !=null && !expMenu.get(groupPosition).isSelected()){
            holder.layout_MainMenu.setBackgroundResource(R.drawable.list_item_menu_normal);
            if(holder.lbl_MenuTitle !=null) {
                holder.lbl_MenuTitle.setCompoundDrawablesWithIntrinsicBounds(expMenu.get(groupPosition).getMenuIcon(), null, null, null);
            }
            if (holder.View_Left != null){
                holder.View_Left.setVisibility(View.INVISIBLE);
            }
        }
        // Runs after the split above and overrides it for a selected group that has sub-items,
        // swapping the right arrow for a downward one. Example: a selected group with 3 sub-items
        // ends with ic_arrow_down, while a selected group with none keeps ic_arrow.
        if (holder.layout_MainMenu !=null && expMenu.get(groupPosition).isSelected() && expSubMenu.get(groupPosition).size()!=0){
            System.out.println("IsSelected "+ expMenu.get(groupPosition).isSelected());
            holder.layout_MainMenu.setBackgroundResource(R.drawable.list_item_menu_selected);
            if(holder.lbl_MenuTitle !=null) {
                holder.lbl_MenuTitle.setCompoundDrawablesWithIntrinsicBounds(expMenu.get(groupPosition).getMenuIcon(), null, GetDrawable(R.drawable.ic_arrow_down), null);
            }
            if (holder.View_Left != null){
                holder.View_Left.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Decodes the resource as a bitmap and wraps it with the app's resources so the drawable uses
     * their display density; a new bitmap is decoded on each call.
     */
    public Drawable GetDrawable(int res) {
        Bitmap Bmap=BitmapFactory.decodeResource(context.getResources(), res);
        return new BitmapDrawable(context.getResources(),Bmap);

    }

    /**
     * Ids are plain positions, so they are declared unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolder1 {
        TextView lbl_MenuTitle1;
        LinearLayout layout_MainMenu1 ;


    }

    private class ViewHolder {
        TextView lbl_MenuTitle;
        LinearLayout layout_MainMenu;
        View View_Left;
    }
}
