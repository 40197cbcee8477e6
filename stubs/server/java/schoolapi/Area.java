// Part of the stand-in of the school's web API (test code, not the real server): one area of the API
// (accounts, circulars, homework, ...). An area adds its routes to the server and keeps its own state,
// which reset() clears so that every test starts from the seed.
package schoolapi;

public interface Area {

    /** Adds this area's routes, e.g. {@code server.route("/Homework/SchoolCircular", this::schoolCircular);} */
    void routes(SchoolApiServer server);

    /** Forgets everything the app sent; called on start and by SchoolApiServer.reset(), after the seed is reloaded. */
    void reset();

    /**
     * How many items of a menu counter ("PrincipalsDeskCount", "HomeworkCount", "DigitalDiaryCount") the account
     * (SUserId of type STUD/STF/PRN) has unread, or null when this area does not keep that counter.
     */
    default Integer unread(String counter, String sUserId, String userTypeConst) {
        return null;
    }
}
