package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

/**
 * Grid page of MarkAttendence, the twin of Fragment_List_Mark: the same request for the students of
 * Util.uClassDivMapID on Util.uSelectedDate, filling the same shared Util attendance lists. It
 * publishes its grid as Util.AttStudentGrid and fills Util.adpterG, and its search box filters that
 * adapter.
 */
public class Fragment_Grid_Mark extends Fragment_List_Mark {

    @Override
    protected int pageLayout() {
        return R.layout.student_attendance_grid;
    }

    @Override
    protected void publishStudentView(View rootView) {
        Util.AttStudentGrid = rootView.findViewById(R.id.attendancegrid);
    }

    @Override
    protected void showStudents(ArrayList<SearchClass> arraylist) {
        Util.adpterG = new AttendanceGridMarkAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
        Util.adpterG.setinflater((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getActivity());
        Util.AttStudentGrid.setAdapter(Util.adpterG);
    }

    @Override
    protected void filterStudents(String text) {
        Util.adpterG.filter(text);
        Util.adpterG.notifyDataSetChanged();
    }
}
