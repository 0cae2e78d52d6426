package mellatix.pim;

import static org.junit.Assert.*;

import java.sql.*;
import org.junit.*;

/** The PIM admin's table models on an in-memory H2 database made from the shipped schema. */
public class PIMModelsTest {
    Connection c;

    @Before public void db() throws SQLException {
        c = DriverManager.getConnection("jdbc:h2:mem:", "sa", "");
        sql("RUNSCRIPT FROM 'classpath:mellatix/pim/schema.sql'");
    }

    @After public void close() throws SQLException { c.close(); }

    void sql(String s) throws SQLException {
        try (Statement st = c.createStatement()) { st.execute(s); }
    }

    String rows(String q) throws SQLException {
        StringBuilder b = new StringBuilder();
        try (Statement st = c.createStatement(); ResultSet r = st.executeQuery(q)) {
            while (r.next()) {
                for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) b.append(i > 1 ? "," : "").append(r.getString(i));
                b.append(";");
            }
        }
        return b.toString();
    }

    static String col(javax.swing.table.TableModel m, int col) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < m.getRowCount(); i++) b.append(m.getValueAt(i, col)).append(";");
        return b.toString();
    }

    @Test public void usersFilteredAndSorted() throws SQLException {
        sql("INSERT INTO users VALUES (1,'zoe','Zoe',NULL,'Adams'),(2,'bob','Bob','K','Smith'),(3,'amy','Amy',NULL,'Stone')");
        DBUserTableModel m = new DBUserTableModel(c);
        assertEquals("amy;bob;zoe;", col(m, 0));
        m.setSortKey(2);
        assertEquals("Adams;Smith;Stone;", col(m, 2));
        assertEquals(Integer.valueOf(1), m.getValueAt(0, 3));
        m.setPatterns(null, null, "S%");
        assertEquals("bob;amy;", col(m, 0));
        m.setPatterns("%o%", "B%", "S%");
        assertEquals("bob;", col(m, 0));
        m.setPatterns(null, null, null);
        assertEquals(3, m.getRowCount());
    }

    @Test public void communityAddedEditedDeletedWithItsRows() throws SQLException {
        sql("INSERT INTO users VALUES (1,'amy','Amy',NULL,'Stone')");
        DBCommunityTableModel m = new DBCommunityTableModel(c);
        m.update();
        assertEquals(1, m.getRowCount());
        assertTrue(m.isCellEditable(0, 0));
        m.setValueAt("chem", 0, 0); // description still empty: nothing inserted
        assertEquals("", rows("SELECT * FROM communities"));
        assertEquals("chem", m.getValueAt(0, 0));
        m.setValueAt("Chemistry", 0, 1);
        assertEquals("1,chem,Chemistry;", rows("SELECT * FROM communities"));
        assertEquals(2, m.getRowCount());
        assertEquals("", m.getValueAt(1, 0));
        assertFalse(m.isCellEditable(0, 0));

        m.setValueAt("Chemistry lab", 0, 1);
        assertEquals("1,chem,Chemistry lab;", rows("SELECT * FROM communities"));

        sql("INSERT INTO community_access VALUES (1,1,'a')");
        sql("INSERT INTO registry_community VALUES (1)");
        m.delete(0);
        m.update();
        assertEquals(1, m.getRowCount());
        assertEquals("", rows("SELECT cid FROM communities UNION ALL SELECT cid FROM community_access UNION ALL SELECT cid FROM registry_community"));
    }

    @Test public void accessReadInBothModesChangedAndCommitted() throws SQLException {
        sql("INSERT INTO users VALUES (1,'amy','Amy',NULL,'Stone'),(2,'bob','Bob',NULL,'Smith')");
        sql("INSERT INTO communities VALUES (1,'art','Art'),(2,'bio','Biology'),(3,'chem','Chemistry')");
        sql("INSERT INTO community_access VALUES (1,1,'a'),(1,2,'b'),(2,3,'a')");
        DBCommAccessTableModel m = new DBCommAccessTableModel(c);
        m.setUser(1);
        m.setMode(false);
        m.update();
        assertEquals("art;bio;", col(m, 0));
        assertEquals("a;b;", col(m, 1));
        assertFalse(m.isCellEditable(0, 1));

        m.setMode(true);
        m.update();
        assertEquals("art;bio;chem;", col(m, 0));
        assertEquals("a;b;null;", col(m, 1));
        assertTrue(m.isCellEditable(2, 1));
        assertFalse(m.isCellEditable(2, 0));

        m.setValueAt("b", 0, 1);  // update
        m.setValueAt(null, 1, 1); // delete
        m.setValueAt("a", 2, 1);  // insert
        m.commit(1);
        assertEquals("1,1,b;1,3,a;2,3,a;", rows("SELECT u_id,cid,acctype FROM community_access ORDER BY u_id,cid"));
    }

    @Test public void refreshClosesItsStatements() throws SQLException {
        final java.util.List<Statement> made = new java.util.ArrayList<>();
        Connection p = (Connection) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class},
            (o, m, a) -> { Object r = m.invoke(c, a); if (r instanceof Statement) made.add((Statement) r); return r; });
        new DBCommunityTableModel(p).update();
        new DBCommAccessTableModel(p).update();
        assertEquals(2, made.size());
        for (Statement s : made) assertTrue(s.isClosed());
    }
}
