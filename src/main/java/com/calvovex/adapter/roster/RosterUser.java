/*
 * A roster user record filled from a JDispParam key/value array and passed between Android
 * components as a Parcelable. SetArgc maps short keys onto fields. writeToParcel and
 * readFromParcel must keep the same field order. CREATOR rebuilds an instance through the no-arg
 * constructor and then readFromParcel. Parent entries added through AddParentInfo are not part of
 * the parcel, so an instance read back from a parcel has an empty lParentInfo.
 */
package com.calvovex.adapter.roster;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RosterUser extends IRosterBase implements Parcelable {

    /**
     * Overrides the base setter with an empty body, so sUid changes only through SetArgc or by
     * direct field access.
     */
    @Override
    public void setsId(String name)
    {

    }

    /**
     * Empty override as well: sName is set only by SetArgc or by assigning the field.
     */
    @Override
    public void setsName(String name)
    {

    }

    public RosterUser()
    {
    }
    public String   sUid;
    public String	sCid ;
    public String	sName ;
    public String	sPinyin ;
    public String	sPyhead ;
    public String	sMobile;
    public String	sMail ;
    public String	sTel ;
    public String	sFax ;
    public String	sPosition ;
    public String	sSignname ;
    public String	sPortraiturl ;
    public String	sType ;
    public int      iSiteid;
    public int      iStatus;
    public long 	llCreatetime ;
    public long 	llUpdatetime ;

    /**
     * Parent entries in the order AddParentInfo received them; starts empty and is not parcelled.
     */
    public List<ParentInfo> lParentInfo = new ArrayList<ParentInfo>();


    @Override
    public EM_ROSTER GetInterface()
    {
        // Tags this IRosterBase as the user kind, so callers can tell it apart from other roster
        // entries.
        return EM_ROSTER.EM_R_USER;
    }

    /**
     * Matches keys exactly and ignores unknown ones; later duplicates win. "ct" and "ut" keep the
     * full long value, while "siteid" and "status" are narrowed to int. Always returns true.
     */
    public boolean SetArgc(JDispParam[] argc)
    {
        for (int i = 0; i < argc.length; i++) {
            if ("uid".equals(argc[i].sKey)) {
                sUid = argc[i].sValue;
            }
            else if ("cid".equals(argc[i].sKey)) {
                sCid = argc[i].sValue;
            }
            else if ("name".equals(argc[i].sKey)) {
                sName = argc[i].sValue;
            }
            else if ("py".equals(argc[i].sKey)) {
                sPinyin = argc[i].sValue;
            }
            else if ("pyhead".equals(argc[i].sKey)) {
                sPyhead = argc[i].sValue;
            }
            else if ("mobile".equals(argc[i].sKey)) {
                sMobile = argc[i].sValue;
            }
            else if ("mail".equals(argc[i].sKey)) {
                sMail = argc[i].sValue;
            }
            else if ("tel".equals(argc[i].sKey)) {
                sTel = argc[i].sValue;
            }
            else if ("fax".equals(argc[i].sKey)) {
                sFax = argc[i].sValue;
            }
            else if ("position".equals(argc[i].sKey)) {
                sPosition = argc[i].sValue;
            }
            else if ("signname".equals(argc[i].sKey)) {
                sSignname = argc[i].sValue;
            }
            else if ("portraiturl".equals(argc[i].sKey)) {
                sPortraiturl = argc[i].sValue;
            }
            else if ("type".equals(argc[i].sKey)) {
                sType = argc[i].sValue;
            }
            else if ("siteid".equals(argc[i].sKey)) {
                // The int cast keeps only the low 32 bits, so an lValue of 4294967297 (2^32 + 1)
                // becomes 1.
                iSiteid = (int) argc[i].lValue;
            }
            else if ("status".equals(argc[i].sKey)) {
                iStatus = (int) argc[i].lValue;
            }
            else if ("ct".equals(argc[i].sKey)) {
                llCreatetime = argc[i].lValue;
            }
            else if ("ut".equals(argc[i].sKey)) {
                llUpdatetime = argc[i].lValue;
            }
        }
        return true;
    }

    /**
     * Appends without checking for duplicates; the same ParentInfo can be added twice.
     */
    public boolean AddParentInfo(ParentInfo pi)
    {
        lParentInfo.add(pi);
        return true;
    }

    public String GetId()
    {
        return sUid;
    }

    public String GetCid()
    {
        return sCid;
    }

    public String GetName()
    {
        return sName;
    }



    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 13 strings, then 2 ints, then 2 longs. readFromParcel reads in exactly this
        // order, so adding or moving a field here requires the same change there.
        dest.writeString(sUid);
        dest.writeString(sCid);
        dest.writeString(sName);
        dest.writeString(sPinyin);
        dest.writeString(sPyhead);
        dest.writeString(sMobile);
        dest.writeString(sMail);
        dest.writeString(sTel);
        dest.writeString(sFax);
        dest.writeString(sPosition);
        dest.writeString(sSignname);
        dest.writeString(sPortraiturl);
        dest.writeString(sType);
        dest.writeInt(iSiteid);
        dest.writeInt(iStatus);
        dest.writeLong(llCreatetime);
        dest.writeLong(llUpdatetime);

    }
    /**
     * Mirrors writeToParcel field for field. A mismatch in order or type would shift every later
     * value.
     */
    public void readFromParcel(Parcel in) {
        sUid = in.readString();
        sCid = in.readString();
        sName = in.readString();
        sPinyin = in.readString();
        sPyhead = in.readString();
        sMobile = in.readString();
        sMail = in.readString();
        sTel = in.readString();
        sFax = in.readString();
        sPosition = in.readString();
        sSignname = in.readString();
        sPortraiturl = in.readString();
        sType = in.readString();
        iSiteid = in.readInt();
        iStatus= in.readInt();
        llCreatetime = in.readLong();
        llUpdatetime = in.readLong();
    }
    /**
     * Required by Parcelable. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RosterUser> CREATOR = new Creator<RosterUser>() {
                public RosterUser createFromParcel(Parcel source) {
                    RosterUser rosteruser = new RosterUser();
                    rosteruser.readFromParcel(source);
                    return rosteruser;
                }
                public RosterUser[] newArray(int size) {
                    return new RosterUser[size];
                }
            };
}
