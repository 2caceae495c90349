/*
 * Holds one day's plans and stores them in a per-date file under Constants.fileDir. saveSpec
 * writes the data field by field, and loadSpec reads it back in the same order. Both methods build
 * the file name from date, so date and PlansoftheDay must be set first. saveSpec writes only when
 * modified is true.
 */
package com.evrano.timetable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Dayplan implements Serializable{
	public ArrayList<PlanModel> PlansoftheDay;//存当天计划
	public Date date;
	public String fileSpec;
	public int     dateOfWeek;

	/**
	 * saveSpec clears this before checking date, so a save attempt with a null date still drops
	 * the pending change.
	 */
	public boolean modified=false;

	public Dayplan() {
		modified=false;
		fileSpec="";
	}

	public boolean  saveSpec() {
		if(!modified)
			return false;
		modified=false;
		if(date==null)
			return false;

		// The name uses the year, the abbreviated month name and the day, so it follows the
		// default locale.
		fileSpec=Constants.fileDir+"Spec_"+String.format("%tY:%tb:%te.dat",date,date,date);
		try (ObjectOutputStream  os=new ObjectOutputStream(new FileOutputStream(fileSpec))) {
			// Writes the count first, then seven fields per plan, and then a 0 and an empty string
			// that loadSpec reads and discards.
			os.writeInt(PlansoftheDay.size());
			for(PlanModel p:PlansoftheDay) {
				os.writeInt(p.starttime);
				os.writeInt(p.endtime);
				os.writeUTF(p.plan);
				os.writeUTF(p.attention);
				os.writeUTF(p.preStudy);
				os.writeUTF(p.postStudy);
				os.writeUTF(p.fileBook);
				os.writeInt(0);
				os.writeUTF("");
			}

			return true;
		} catch (IOException ie) {
			return  false;
		}
    }

	public boolean loadSpec() {
		if(date==null)
			return false;

		fileSpec=Constants.fileDir+"Spec_"+String.format("%tY:%tb:%te.dat",date,date,date);
		try (ObjectInputStream  ois=new ObjectInputStream(new FileInputStream(fileSpec))) {
			int		cnt=ois.readInt();
			// A count of zero or less reports failure and leaves the list unchanged.
			if(cnt<=0)
				return false;
			ArrayList<PlanModel> read=new ArrayList<PlanModel>();
			for(int i=0;i<cnt;i++) {
				PlanModel p;
				p=new PlanModel();
				p.starttime=ois.readInt();
				p.endtime=ois.readInt();
				// The display label is built by PlanModel.makeString from the two times and the
				// position i.
				p.time=PlanModel.makeString(p.starttime,p.endtime,i);
				p.plan=ois.readUTF();
				p.attention=ois.readUTF();
				p.preStudy=ois.readUTF();
				p.postStudy=ois.readUTF();
				p.fileBook=ois.readUTF();
				ois.readInt();
				ois.readUTF();
				read.add(p);
			}
			// The list is replaced only after the whole file is read, so a bad file leaves it as it was.
			PlansoftheDay.clear();
			PlansoftheDay.addAll(read);

			try {
				ois.close();
			} catch (IOException ce) {
			}
			return true;
		} catch (IOException ie) {
			return  false;
		}
	}
}
