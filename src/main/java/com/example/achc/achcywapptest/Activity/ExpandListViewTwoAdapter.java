/*
 * Backs a two-level ExpandableListView with a list of FirstModel groups, each holding its
 * SecondModel children. Every row comes from the shared row helper, which inflates one layout with
 * a title on the left and a value on the right and differs only in left indent; dp turns those
 * indents into pixels. A child click, only when F.tag is "1", stores the item's car number in
 * F.carnumber and opens YesterdayCarFhListActivity.
 */
package com.example.achc.achcywapptest.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.achc.achcywapptest.R;
import com.example.achc.achcywapptest.utils.F;

import java.util.List;

/**
 * 两级可展开列表：一级FirstModel，二级SecondModel；昨日发货明细中点击车号进入该车的发货明细
 */
public class ExpandListViewTwoAdapter extends BaseExpandableListAdapter {
    private List<FirstModel> mListData;
    Context context;

    public ExpandListViewTwoAdapter(List<FirstModel> mListData, Context context) {
        this.mListData = mListData;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return mListData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The list is held by reference, and each FirstModel must have a non-null SecondModel list
        // before the view is shown, since this count reads it.
        return mListData.get(groupPosition).getListSecondModel().size();
    }

    @Override
    public FirstModel getGroup(int groupPosition) {
        return mListData.get(groupPosition);
    }

    @Override
    public SecondModel getChild(int groupPosition, int childPosition) {
        return mListData.get(groupPosition).getListSecondModel().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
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
        FirstModel first = getGroup(groupPosition);
        return row(context, convertView, 36, first.getTitle(), first.getRightdata());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SecondModel second = getChild(groupPosition, childPosition);
        View view = row(context, convertView, 56, second.getTitle(), second.getRightdata());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing from the literal side means a null F.tag simply makes the click do
                // nothing; the car number is assigned before startActivity is called.
                if ("1".equals(F.tag)) {
                    F.carnumber = second.getCarnumber();
                    context.startActivity(new Intent(context, YesterdayCarFhListActivity.class));
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //标题在左、数值在右的一行，leftDp为左侧留给展开图标的宽度
    static View row(Context context, View convertView, int leftDp, String title, String right) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_expand_lv_second, null);
        // Only the left padding is replaced, so the layout's top, right and bottom padding stay as
        // inflated.
        view.setPadding(dp(context, leftDp), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ((TextView) view.findViewById(R.id.tv)).setText(title);
        ((TextView) view.findViewById(R.id.tvright)).setText(right);
        return view;
    }

    static int dp(Context context, int value) {
        // Scales by screen density and truncates toward zero: at density 2.625, 36 becomes 94.5
        // and then 94 pixels.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
