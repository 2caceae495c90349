/*
 * Holds a weekly template as a list of Dayplan entries, indexed by day position. It reads and
 * writes them as primitive fields in an object stream at Constants.fileDir plus
 * Constants.fileTemplate. load rebuilds AllPlans from the file, or, on any IOException, from seven
 * empty days. save writes AllPlans back in the same layout. getPlan and getTemplatePlan read
 * AllPlans, so one of load or an outside assignment must come first, or they fail on a null list.
 */
package com.evrano.timetable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

//该类用于读写模板文件
public class Totalplan implements Serializable
{
    // 七天的计划。
    public ArrayList<Dayplan> AllPlans ;
    // 返回七天计划中的某一天的计划。每个计划的实例
    public Dayplan getTemplatePlan(int nDay)
    {
        // Returns the stored object itself, so edits to it change the template. An nDay outside
        // the list throws IndexOutOfBoundsException.
        return AllPlans.get(nDay);
    }
    // 根据星期几返回该天的计划。重新生成，与原版无关。
    public Dayplan getPlan(int dateofweek)
    {
        Dayplan planItem ;
        // A new Dayplan holding copies, so a caller can change the result without touching the
        // template.
        planItem = new Dayplan() ;
        planItem.dateOfWeek = dateofweek ;
        planItem.PlansoftheDay = new ArrayList<PlanModel>() ;

        Dayplan tempItem ;
        PlanModel planmodel ;
        // 从模板中复制该天的各项计划。
        tempItem = AllPlans.get(dateofweek) ;
        int isize = tempItem.PlansoftheDay.size() ;
        for(int i=0; i<isize;i++) {
            planmodel = tempItem.PlansoftheDay.get(i);
            PlanModel newplanmodel = new PlanModel();
            newplanmodel.starttime = planmodel.starttime;
            newplanmodel.endtime = planmodel.endtime;
            newplanmodel.time = planmodel.time;
            newplanmodel.plan = planmodel.plan;
            // Only the start, end, time and plan fields are copied. Every other field keeps its
            // PlanModel default, such as an empty attention and an empty fileBook.
            planItem.PlansoftheDay.add(newplanmodel);
        }
        return planItem ;
    }

    public boolean save()	// 打开本文件，存回所有内容。
    {
        if(AllPlans== null) return false ;  		// 保存0个计划的文件是没有意义的。防止误抹掉文件数据
        boolean bret = false ;
        String sTemplatefilename = Constants.fileDir+Constants.fileTemplate ;
        // Layout: day count, then for each day its plan count, then for each plan its start, end,
        // plan text, an int and a string.
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(sTemplatefilename)))
        {
            // 先写入天数，再逐天写入各项计划。
            oos.writeInt(AllPlans.size());
            for(Dayplan dayplan : AllPlans)
            {
                oos.writeInt(dayplan.PlansoftheDay.size());
                for(PlanModel unitplan : dayplan.PlansoftheDay)
                {
                    oos.writeInt(unitplan.starttime); // 开始时间
                    oos.writeInt(unitplan.endtime);	// 结束时间
                    oos.writeUTF(unitplan.plan);			// 课程名称
                    // The fixed 0 and empty string fill the per-plan int and string that load
                    // reads and discards, so both sides keep the same layout.
                    oos.writeInt(0);
                    oos.writeUTF("");
                }
            }
            bret = true ;
        }catch (IOException e)
        {
            bret = false ;
        }
        return bret ;
    }

    // 从文件中读入最新数据，数据结构全面重建。
    public boolean load()	// 打开本文件，读出所有内容。
    {
        boolean bret = false ;
        // 读入全部文件。
        AllPlans = new ArrayList<Dayplan>() ;
        Dayplan dayplan ;
        PlanModel plan ;
        String sTemplatefilename = Constants.fileDir+Constants.fileTemplate ;
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(sTemplatefilename)))
        {
            // 先读入天数，再逐天读入各项计划。
            int dayCount = ois.readInt();
            int planCount ;
            for(int j=0;j<dayCount;j++)
            {
                dayplan =new Dayplan() ;
                // A day's index comes from its position in the file, not from a stored value.
                dayplan.dateOfWeek = j ;
                AllPlans.add(dayplan) ;
                dayplan.PlansoftheDay = new ArrayList<PlanModel>() ;
                planCount = ois.readInt() ;
                for(int i=0;i<planCount;i++){
                    plan = new PlanModel();
                    plan.starttime = ois.readInt() ;
                    plan.endtime = ois.readInt() ;
                    // The time label is not stored. It is rebuilt from the minutes and the slot's
                    // position i, so the first plan of each day becomes slot one.
                    plan.time = PlanModel.makeString(plan.starttime,plan.endtime,i);
                    plan.plan = ois.readUTF() ;
                    ois.readInt() ;
                    ois.readUTF() ;
                    dayplan.PlansoftheDay.add(plan) ;
                }

            }
            try
            {
                // try-with-resources closes the stream again afterwards; any error from this
                // explicit close is ignored.
                ois.close();
            }catch (IOException e)
            {
            }
            bret = true ;
        }catch (IOException e)
        {
            bret= false;
        }
        // EOFException is an IOException, so a missing or cut-short file also lands here. Days
        // read before the failure are dropped and seven empty days replace them.
        if(!bret)
        {
            AllPlans.clear();
            for(int i=0;i<7;i++)
            {
                dayplan = new Dayplan();
                dayplan.dateOfWeek = i ;
                dayplan.PlansoftheDay = new ArrayList<PlanModel>();
                AllPlans.add(dayplan);
            }
        }
        // Returns true in both cases, so callers cannot tell file data from the empty fallback.
        return true ;
    }
}
