/*
 * Shows a list of superviseplanmodel rows through SupervisePlanAdapter. FindDayPlan picks out the
 * plans for one day, and ProcessPlans turns each PlanModel into a multi-line text row.
 */
package com.evrano.timetable;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;

public class superviseplans extends AppCompatActivity {
    public ArrayList<superviseplanmodel> planList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.supervise_plans);

        // With null, planList becomes an empty list, so the list shows no rows. The adapter is
        // given that same list object.
        loaddata(null) ;
        SupervisePlanAdapter planadapter = new SupervisePlanAdapter(this, R.layout.add_plans_list, planList);
        ListView listView = findViewById(R.id.timeplan);
        listView.setAdapter(planadapter);

    }

    private void loaddata(ArrayList<superviseplanmodel> list){
        planList = new ArrayList<superviseplanmodel>();
        // A null source leaves planList empty; otherwise the source's references are copied in
        // order.
        if(list == null) return ;
        for(superviseplanmodel value : list)
        {
            planList.add(value) ;
        }

    }

//从计划列表中筛选出指定日的计划
    public ArrayList<PlanModel> FindDayPlan(ArrayList<PlanModel> Plans,int day){
        ArrayList<PlanModel> sub_plans = new ArrayList<PlanModel>();
        for(PlanModel plan : Plans)
        {
            // Matching plans keep their input order; if none match, an empty list is returned.
            if(plan.day==day)
            {
                sub_plans.add(plan) ;

            }
        }
        return  sub_plans;
    }
    //将当天的计划转换String类型
    public ArrayList<superviseplanmodel> ProcessPlans(ArrayList<PlanModel> plans){
        String plantodo= null;
        ArrayList<superviseplanmodel> Allplans = new ArrayList<superviseplanmodel>();
        for(PlanModel planL : plans)
        {
            // Each row holds four labelled lines: plan, time, description and attention. A null
            // field shows as "null" through string concatenation.
            plantodo="计划：" + planL.plan+"\n"+"时间：" + planL.time
                    +"\n"+"详情：" + planL.description+"\n"+"备注" + planL.attention;
            superviseplanmodel model =new superviseplanmodel();
            model.plan=plantodo;
            Allplans.add(model);
        }
        return Allplans;
    }
}
