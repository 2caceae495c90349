/*
 * Renders each plan in EditActivity's list as a row showing its 1-based number, time string and
 * plan text. Only rows whose plan has bselected set show the edit and delete buttons. Those
 * buttons carry the plan as their tag and call back to the activity's editPlanitem and
 * delPlanitem. Row views are reused through convertView.
 */
package com.evrano.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class EditAdapter extends ArrayAdapter<PlanModel> {

    private int resourceId;
    private EditActivity ctx;

    public EditAdapter(EditActivity context, int textViewResourceId,
                        List<PlanModel> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        ctx = context;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent)
    {
        final PlanModel plan = getItem(position);
        View view;
        // Because rows are recycled, both branches below set the button visibility, so a reused
        // row never keeps another plan's buttons.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        } else {
            view = convertView;
        }
        TextView itemNo = view.findViewById(R.id.edititem_no);
        // Shows position plus one, so the first row reads 1->.
        itemNo.setText(String.valueOf(position + 1)+ "->");

        TextView itemTime = view.findViewById(R.id.edititem_time);
        itemTime.setText( plan.time );
        TextView itemPlan = view.findViewById(R.id.edititem_plan);
        itemPlan.setText( plan.plan );

        ImageButton edtBtn = view.findViewById(R.id.edititem_edit);
        ImageButton del = view.findViewById(R.id.edititem_del);

        if( plan.bselected ) {
            edtBtn.setVisibility(View.VISIBLE);
            del.setVisibility(View.VISIBLE);

            // Storing the plan in the tag makes the listener act on the plan this row is currently
            // bound to, not on whatever the recycled view showed before.
            edtBtn.setTag(plan);
            edtBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.editPlanitem((PlanModel) v.getTag() );
                }
            });

            del.setTag(plan);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.delPlanitem((PlanModel) v.getTag() );
                }
            });
        }
        else {
            edtBtn.setVisibility(View.GONE);
            del.setVisibility(View.GONE);
        }

        return view;
    }
}
