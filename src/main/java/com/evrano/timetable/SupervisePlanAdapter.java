/*
 * Binds each superviseplanmodel to a row by setting its one text field, plancontent, from the
 * model's plan string. Recycled rows are reused rather than inflated again.
 */
package com.evrano.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SupervisePlanAdapter extends ArrayAdapter<superviseplanmodel> {
    private int resourceId;
    private Context ctx;

    public SupervisePlanAdapter(Context context, int textViewResourceId, List<superviseplanmodel> objects) {
        super(context, textViewResourceId, objects);

        resourceId = textViewResourceId;
        ctx=context;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        superviseplanmodel plan = getItem(position);//获取当前项的Plan实例
        View view;
        if(convertView==null){
            // Inflated only when there is no recycled view to reuse.
            view= LayoutInflater.from(getContext()).inflate(resourceId,null);//实例化一个对象
        }else{
            view=convertView;
        }

        TextView sPlanContent=view.findViewById(R.id.plancontent);
        sPlanContent.setText(plan.plan) ;
        return view;
    }
}
