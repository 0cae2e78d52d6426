package mellatix.tango.threads;

import mellatix.tango.structures.Applications;
import mellatix.tango.structures.DbSessions;
import mellatix.tango.structures.Participants;
import mellatix.tango.structures.Users;

/**
 * the server's tables; the protocols synchronize on it
 */
public class DbThread {

    private static final String CL = "DbThread";

    private Applications applications = new Applications();
    private DbSessions sessions = new DbSessions();
    private Participants participants = new Participants();
    private Users users = new Users();

    public Applications getApplications() {  return applications;  }

    public DbSessions getSessions() {  return sessions;  }

    public Participants getParticipants() {  return participants;  }

    public Users getUsers() {  return users;  }
}
