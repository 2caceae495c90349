/*
 * Turns each PlanModel into one list row: it shows the time, content and attention text, and wires
 * the row's buttons to call back into MainActivity. Each clickable view carries the row's plan as
 * its tag. The listeners read the plan from that tag when clicked, so a recycled row acts on the
 * plan it was last bound to. The book, post-study and pre-study buttons show only when their
 * matching string field is non-empty. The attention text always shows, and the call to clickLesson
 * passes mode 2 for attention, 1 for post-study and 0 for pre-study.
 */
package com.evrano.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class PlanAdapter extends ArrayAdapter<PlanModel> {
    private int resourceId;
    /**
     * Typed as MainActivity rather than Context so the listeners can call its clickLesson,
     * clickPopMenu and clickBook methods; the constructor therefore accepts only a MainActivity.
     */
    private MainActivity ctx;

    public PlanAdapter(MainActivity context, int textViewResourceId, List<PlanModel> objects) {
        super(context, textViewResourceId, objects);

        resourceId = textViewResourceId;
        ctx=context;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        PlanModel plan = getItem(position);//获取当前项的Plan实例
        View view;
        // A null convertView means no row is being recycled, so a new one is inflated from the
        // layout given to the constructor.
        if(convertView==null){
            view=LayoutInflater.from(getContext()).inflate(resourceId,null);//实例化一个对象
        }else{
            view=convertView;
        }
        //获取textView实例
        TextView sPlanTime=view.findViewById(R.id.plantime);
        sPlanTime.setText(plan.time);
        TextView sPlanContent=view.findViewById(R.id.plancontent);
        sPlanContent.setText(plan.plan);

        TextView attention=view.findViewById(R.id.attention);
        // The tag is set again on every bind because a recycled view may still hold the plan of
        // the row it showed before.
        attention.setTag(plan) ;

        attention.setText(plan.attention);
        attention.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PlanModel plan = (PlanModel)v.getTag();
                // Mode 2 marks a click on the attention text, as opposed to 1 for post-study and 0
                // for pre-study.
                ctx.clickLesson(plan,2) ;
            }
        });

        attention.setVisibility(View.VISIBLE) ;

        //获取ImageButton实例
        ImageButton btnpop=view.findViewById(R.id.btnpop);
        btnpop.setTag(plan);
        btnpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanModel plan = (PlanModel)v.getTag();
                ctx.clickPopMenu(plan) ;
            }
        });

        //获取ImageButton实例
        ImageButton btnbook=view.findViewById(R.id.btnbook);
        btnbook.setTag(plan);
        // PlanModel sets fileBook to "" by default, which hides the button; a null value here
        // would throw a NullPointerException.
        if(!plan.fileBook.equals(""))
        {
            btnbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanModel plan = (PlanModel) v.getTag();
                    ctx.clickBook(plan);
                }
            });
            btnbook.setVisibility(View.VISIBLE) ;
        }else
        {
            // GONE also frees the button's space, so the other controls close up instead of
            // leaving a gap.
            btnbook.setVisibility(View.GONE) ;
        }

        //获取ImageButton实例
        ImageButton btnpost=view.findViewById(R.id.btnpost);
        btnpost.setTag(plan);
        // The same show-or-hide rule as the book button, but keyed on postStudy.
        if(!plan.postStudy.equals(""))
        {
            btnpost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //get study content;
                    PlanModel plan = (PlanModel)v.getTag();
                    ctx.clickLesson(plan,1) ;
                }
            });
            btnpost.setVisibility(View.VISIBLE) ;
        }else
        {
            btnpost.setVisibility(View.GONE) ;
        }

        //获取ImageButton实例
        ImageButton btnpre=view.findViewById(R.id.btnpre);
        btnpre.setTag(plan);
        // The same rule again, keyed on preStudy; its clicks pass mode 0.
        if(!plan.preStudy.equals(""))
        {
            btnpre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //get pre study content;
                    PlanModel plan = (PlanModel)v.getTag();
                    ctx.clickLesson(plan,0) ;
                }
            });
            btnpre.setVisibility(View.VISIBLE) ;
        }else
        {
            btnpre.setVisibility(View.GONE) ;
        }


        return view;
    }
}
