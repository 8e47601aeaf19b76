/*
 * Shows three levels by giving each second-level row of the two-level adapter its own
 * ExpandableListView. Outer groups come unchanged from ExpandListViewTwoAdapter; only getChildView
 * is replaced, handing the SecondModel to a SecondAdapter whose single group is that item and
 * whose children are its ThirdModels. Ticking a third-level checkbox writes the state straight
 * into that ThirdModel, so the models, not the views, hold the selection.
 */
package com.example.achc.achcywapptest.Activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 三级可展开列表：一级FirstModel，二级SecondModel，三级ThirdModel（可勾选）
 * 每个二级项是一个只有一组的内嵌ExpandableListView
 */
public class ExpandListViewAdapter extends ExpandListViewTwoAdapter {

    public ExpandListViewAdapter(List<FirstModel> mListData, Context context) {
        super(mListData, context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Recycled child views from this adapter are always InnerListView instances, so the cast
        // holds; a new SecondAdapter is attached on every bind because a reused inner list may now
        // show a different second-level item.
        ExpandableListView inner = convertView != null ? (ExpandableListView) convertView : new InnerListView(context);
        inner.setPadding(ExpandListViewTwoAdapter.dp(context, 20), 0, 0, 0);
        inner.setAdapter(new SecondAdapter(getChild(groupPosition, childPosition)));
        return inner;
    }

    //内嵌列表按全部内容的高度测量，不自行滚动
    private static class InnerListView extends ExpandableListView {
        InnerListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureSpec keeps the size in the low 30 bits, so Integer.MAX_VALUE >> 2 (536870911)
            // is a large size that still fits; with AT_MOST the list measures every row and
            // reports their summed height to the outer list.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }

    //内嵌列表：一组为二级项，子项为三级项
    private class SecondAdapter extends BaseExpandableListAdapter {
        private SecondModel second;

        SecondAdapter(SecondModel second) {
            this.second = second;
        }

        @Override
        public int getGroupCount() {
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Zero when the SecondModel's list is empty, which leaves only the group row visible.
            return second.getListThirdModel().size();
        }

        @Override
        public SecondModel getGroup(int groupPosition) {
            return second;
        }

        @Override
        public ThirdModel getChild(int groupPosition, int childPosition) {
            return second.getListThirdModel().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return ExpandListViewTwoAdapter.row(context, convertView, 36, second.getTitle(), second.getRightdata());
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ThirdModel third = getChild(groupPosition, childPosition);
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(ExpandListViewTwoAdapter.dp(context, 36), 0, ExpandListViewTwoAdapter.dp(context, 16), 0);
                // The CheckBox takes the spare width with weight 1 and carries the title; the
                // TextView after it holds the right-hand value.
                row.addView(new CheckBox(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(new TextView(context));
            }
            final CheckBox checkBox = (CheckBox) row.getChildAt(0);
            checkBox.setText(third.getTitle());
            // Reapplied from the model on each bind because a recycled row still shows the
            // previous item's tick.
            checkBox.setChecked(third.isCheck());
            // A click listener rather than a checked-change listener, so the setChecked call above
            // cannot fire an old listener and write into the previous item.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    third.setCheck(checkBox.isChecked());
                }
            });
            ((TextView) row.getChildAt(1)).setText(third.getRightdata());
            return row;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
