/*
 * Bundles a child list and a to-do list of MyRoster entries with a list of MyRosterGroup entries
 * for passing as a Parcelable. writeToParcel writes the three lists in that order. CREATOR reads
 * them back in the same order, using MyRoster.CREATOR for the first two lists and
 * MyRosterGroup.CREATOR for the third.
 */
package com.cyvizo.runstar.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyRostersAll implements Parcelable {
    /**
     * Unlike in MyRosters, these lists have no initializer, so they stay null until a setter runs
     * or CREATOR assigns freshly read lists.
     */
    ArrayList<MyRoster> childList;
    ArrayList<MyRoster> todoList;
    ArrayList<MyRosterGroup> myRosterGroups;


    public ArrayList<MyRoster> getTodoList() {
        return todoList;
    }

    public void setTodoList(ArrayList<MyRoster> todoList) {
        this.todoList = todoList;
    }

    public ArrayList<MyRoster> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<MyRoster> childList) {
        this.childList = childList;
    }

    public ArrayList<MyRosterGroup> getMyRosterGroups() {
        return myRosterGroups;
    }

    public void setMyRosterGroups(ArrayList<MyRosterGroup> myRosterGroups) {
        this.myRosterGroups = myRosterGroups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.childList);
        dest.writeTypedList(this.todoList);
        dest.writeTypedList(this.myRosterGroups);
    }

    public static final Creator<MyRostersAll> CREATOR = new Creator<MyRostersAll>() {
        @Override
        public MyRostersAll createFromParcel(Parcel source) {
            // Each list is read into a new ArrayList, so an unparceled instance holds list objects
            // separate from the sender's.
            ArrayList<MyRoster> childList =new ArrayList<MyRoster>();
            source.readTypedList(childList, MyRoster.CREATOR);
            ArrayList<MyRoster> TodoList =new ArrayList<MyRoster>();
            source.readTypedList(TodoList, MyRoster.CREATOR);
            ArrayList<MyRosterGroup> myRosterGroups =new ArrayList<MyRosterGroup>();
            source.readTypedList(myRosterGroups, MyRosterGroup.CREATOR);
            MyRostersAll myRosters=new MyRostersAll();
            myRosters.childList=childList;
            myRosters.todoList=TodoList;
            myRosters.myRosterGroups=myRosterGroups;
            return myRosters;
        }

        @Override
        public MyRostersAll[] newArray(int size) {
            return new MyRostersAll[size];
        }
    };
}
