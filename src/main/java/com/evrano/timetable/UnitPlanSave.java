/*
 * Writes one plan item's public fields to sFileName through an ObjectOutputStream, and reads them
 * back into a new PlanModel, InputPlan. save writes plan, imagename, time, attention, description,
 * day, a fixed 0 and nReserve. load reads them in that same order, skips the 0 and restores
 * nReserve. sFileName must be set before either call.
 */
package com.evrano.timetable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

// 完成一个计划项的读写功能
public class UnitPlanSave
{

    public String plan ;
    public String imagename ;
    public String time ;
    public String attention ;
    public String description ;
    public int times;
    public int day ;
    public ArrayList<PlanModel> plans ;

    // 把计划项写入 sFileName 文件。
    public boolean save()
    {
        boolean bret = false ;
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(sFileName)))
        {
            // writeUTF throws NullPointerException on a null string, and the catch below does not
            // catch it. plan, imagename, time, attention and description start as null, so all
            // five must be set first.
            oos.writeUTF(plan);
            oos.writeUTF(imagename);
            oos.writeUTF(time);
            oos.writeUTF(attention);
            oos.writeUTF(description);
            oos.writeInt(day);
            oos.writeInt(0);
            oos.writeInt(nReserve);
            bret = true ;
        }catch (IOException e)	// 文件打不开或者没有文件写
        {
            bret = false ;
        }
        return bret ;

    }
    public PlanModel InputPlan;
    public String sReserve = "" ;
    public int nReserve = 0 ;
    public String sFileName = "" ;

    public boolean load()
    {
        boolean bret = false ;
        // InputPlan is replaced before reading, so after a failed load it is a fresh PlanModel
        // holding whatever fields were read before the error.
        InputPlan = new PlanModel();
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(sFileName)))
        {
            InputPlan.plan= ois.readUTF();
            InputPlan.imagename=ois.readUTF();
            InputPlan.time=ois.readUTF();
            InputPlan.attention = ois.readUTF();
            InputPlan.description = ois.readUTF();
            InputPlan.day = ois.readInt();
            ois.readInt();		// 保留字段为无用字段
            // Only nReserve is written back into this object; every other value goes into
            // InputPlan.
            nReserve = ois.readInt();
            bret = true ;
        }catch (IOException e)	// 文件打不开或者没有文件写
        {
            bret = false ;
        }
        return bret ;
    }
}
