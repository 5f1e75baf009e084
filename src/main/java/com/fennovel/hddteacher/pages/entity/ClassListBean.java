/*
 * Carries a class and its students between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and each student is nested through its own CREATOR.
 */
package com.fennovel.hddteacher.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One of the teacher's classes with its students.
 */
public class ClassListBean implements Parcelable {
    public String classId;
    public String className;
    public List<StudentListBean> studentList;

    public ClassListBean(Parcel in) {
        classId = in.readString();
        className = in.readString();
        // A student list written as null comes back as null.
        studentList = in.createTypedArrayList(StudentListBean.CREATOR);
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classId);
        dest.writeString(className);
        // Written in the same order the constructor reads: id, name, then the typed list.
        dest.writeTypedList(studentList);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ClassListBean> CREATOR = new Creator<ClassListBean>() {
        @Override
        public ClassListBean createFromParcel(Parcel in) {
            return new ClassListBean(in);
        }

        @Override
        public ClassListBean[] newArray(int size) {
            return new ClassListBean[size];
        }
    };

    public static class StudentListBean implements Parcelable {
        public String studentId;
        public String studentName;

        /**
         * Reads id then name, matching writeToParcel below.
         */
        public StudentListBean(Parcel in) {
            studentId = in.readString();
            studentName = in.readString();
        }

        public String getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(studentId);
            dest.writeString(studentName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StudentListBean> CREATOR = new Creator<StudentListBean>() {
            @Override
            public StudentListBean createFromParcel(Parcel in) {
                return new StudentListBean(in);
            }

            @Override
            public StudentListBean[] newArray(int size) {
                return new StudentListBean[size];
            }
        };
    }
}
