/*
 * Holds the server endpoints the app calls and the target of a network reachability probe. Every
 * endpoint string ends in an open query parameter, so callers append an identifier, an email, a
 * country or a JSON payload directly to it. The probe target is read from system properties on
 * each call rather than fixed, so it can be changed without rebuilding.
 */
package ie.drataza.revise;

public class Constants
{

    /**
     * Appended values go straight into the query string, so anything that can hold spaces,
     * ampersands or equals signs must be URL-encoded first.
     */
    public static final String URL_VERSIONCODE="https://portal.example/portal/MobileApp/versioncode.php?clubid=";

    public static final String URL_START="https://portal.example/portal/MobileApp/clubs.php?email=";
    /**
     * The login and registration endpoints take a JSON document as their parameter, whose braces
     * and quotes need URL-encoding before appending.
     */
    public static final String URL_BASE_LOGIN="https://portal.example/portal/MobileApp/userloginapp_v3.php?jsondata=";
    public static final String URL_BASE_REG="https://portal.example/portal/MobileApp/registermemberapp.php?jsondata=";

    public static final String URL_DATA="https://portal.example/portal/MobileApp/indexV4.php?clubid=";

   public static final String URL_DATALECTURE="https://portal.example/portal/MobileApp/lecturemanual.html?clientid=";

   public static final String URL_GETSCHOOLDATA="https://portal.example/portal/MobileApp/schoolreport.html?clubid=";
   public static final String URL_ENTERRESULTS="https://portal.example/portal/MobileApp/revise_examresults.html?clientid=";




    /**
     * Endpoints differ in whether they expect clubid or clientid, as the parameter name in each
     * string shows, so the appended value must match that name.
     */
    public static final String URL_TIMETABLE="https://portal.example/portal/MobileApp/timetable.html?clientid=";
    public static final String URL_TIMETABLESETUP="https://portal.example/portal/MobileApp/revise_school_timetable.html?clientid=";




   public static final String URL_papers="https://portal.example/portal/views/Subjects/partnermaths.html?clientid=";
    public static final String URL_examppapers="https://portal.example/portal/views/Subjects/exampapers.html?clientid=";
    public static final String URL_GETexam="https://portal.example/portal/MobileApp/revise_subjectchoice.html?clientid=";
    public static final String URL_SETexam="https://portal.example/portal/MobileApp/pointcalculator.html?clientid=";



    public static final String URL_BUDDY="https://portal.example/portal/MobileApp/partnerclub.html?clientid=";

    /**
     * Unlike most endpoints this one is keyed by country, not by a club or client identifier.
     */
    public static final String URL_GOLFCLUB="https://portal.example/portal/MobileApp/golfclub.php?country=";

    public static final String URL_STUDYENGINE="https://portal.example/portal/MobileApp/studyengineV3.php?clubid=";
    public static final String URL_STUDYENGINEMANUAL="https://portal.example/portal/MobileApp/studyenginemanualV1.php?clubid=";

    public static final String URL_SAVEBROWSER="https://portal.example/portal/MobileApp/savebrowser.php?clubid=";
    public static final String URL_GETBROWSER="https://portal.example/portal/MobileApp/browserreport.html?clubid=";


    public static final String URL_GETUSAGE="https://portal.example/portal/MobileApp/timereport.html?clubid=";
    public static final String URLSYUDYDELETE="https://portal.example/portal/MobileApp/studydelete.php?clientid=";

    public static final String URL_GETSTUDYDASHBOARD="https://portal.example/portal/MobileApp/studydashboardV3.php?clubid=";
    public static final String URL_MAKEPAYMENT="https://portal.example/portal/MobileApp/Payments/payment.html?clubid=";

    public static final String URL_GETSTUDYDATA="https://portal.example/portal/MobileApp/studydata.php?clubid=";
    public static final String URL_GETSTUDYDATANEW="https://portal.example/portal/MobileApp/studyreport.html?clubid=";


    public static final String URL_GETSTUDYDATAPARENT="https://portal.example/portal/MobileApp/studydataparent_v2.php?clubid=";
    public static final String URL_GETSTUDYDEVENTS="https://portal.example/portal/MobileApp/studyevents.php?clubid=";

    public static final String URL_MANUALENTRY="https://portal.example/portal/MobileApp/studymanual.html?clientid=";
    public static final String URL_PROFILE="https://portal.example/portal/MobileApp/profile.html?clubid=";


    public static final String URL_PREDICTIVE ="https://portal.example/portal/MobileApp/predictive.html?clientid=";

    public static final String URL_STUDYNOW ="https://portal.example/portal/MobileApp/studynow.html?clientid=";
    public static final String URL_STUDYSCHOOL="https://portal.example/portal/MobileApp/schoolengine.php?clubid=";
    public static final String URL_STUDYSCHOOLB="https://portal.example/portal/MobileApp/schoolengineV2.php?clubid=";

    /**
     * The host and port that the reachability probe connects to, from the system properties
     * revise.probe.host and revise.probe.port, by default a public DNS resolver on port 53.
     */
    public static String probeHost() {
        // The property is read on every call, so setting it at runtime affects the next probe; an
        // unset property yields the default.
        return System.getProperty("revise.probe.host", "8.8.8.8");
    }

    /**
     * Integer.getInteger falls back to 53 both when the property is missing and when its value
     * cannot be parsed as an integer, so a malformed setting silently uses the default.
     */
    public static int probePort() {
        return Integer.getInteger("revise.probe.port", 53);
    }

}
