package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

/**
 * Grid page of ViewAttendanceStaff, the twin of Fragment_List_View_Staff: the same request for the
 * class of Util.uClassDivMapID on Util.uSelectedDate, filling the same shared Util attendance lists.
 * It publishes its grid as Util.AttStudentGrid and fills Util.adpterGStaff, and the search box
 * filters that adapter.
 */
public class Fragment_Grid_View_Staff extends Fragment_List_View_Staff {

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
        Util.adpterGStaff = new AttendanceGridViewStaffAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
        Util.adpterGStaff.setinflater((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getActivity());
        Util.AttStudentGrid.setAdapter(Util.adpterGStaff);
    }

    @Override
    protected void filterStudents(String text) {
        Util.adpterGStaff.filter(text);
    }
}
