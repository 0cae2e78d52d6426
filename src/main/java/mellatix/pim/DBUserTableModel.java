/*
 * Loads users, filtered by up to three LIKE patterns and sorted by a chosen column. setSortKey and
 * setPatterns reload only when their value actually changes. update builds the query from
 * whichever patterns are non-null. The constructor's setSortKey(0) does the first load, sorted by
 * ulogin with no filter.
 */
package mellatix.pim;

import javax.swing.table.AbstractTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * User data is backed up in a data model extracted from the database
 */

class DBUserTableModel extends AbstractTableModel
{
    
    
    class UserEntry
    {
        int uid;
        String ulogin;
        String fname,minit,lname;
        
        UserEntry(int uid, String ulogin, String fname, String minit, String lname)
        {
            this.uid=uid;
            this.ulogin=ulogin;
            this.fname=fname;
            this.minit=minit;
            this.lname=lname;
        }
    }
    Vector data;
    /**
     * The headers double as column names: setSortKey puts one of them straight into ORDER BY.
     */
    String[] headers={"ulogin","fname","lname"};
    Connection conn;
    String ocol;
    Integer minusone;
    /**
     * A null pattern drops its condition. The text goes to LIKE unchanged, so any wildcard such as
     * % must be part of it.
     */
    String login_pattern,fname_pattern,lname_pattern;
    
    
    DBUserTableModel(Connection conn)
    {
        this.conn=conn;
        data=new Vector();
        setSortKey(0);
        minusone=new Integer(-1);
    }
    
    void setSortKey(int key)
    {
        // The same key again skips the reload; a key outside 0 to 2 throws from the array.
        if (!headers[key].equals(ocol))
        {
            ocol=headers[key];
            update();
        }
    }
    
    void setPatterns(String login,String fname,String lname)
    {
        boolean update=false;
        // A change is a different non-null value, or null turning into a value. A value turning
        // into null also counts, since equals(null) is false; null to null does not.
        if (login_pattern!=null&&(!login_pattern.equals(login))||login_pattern==null&&login!=null)
            update=true;
        if (fname_pattern!=null&&(!fname_pattern.equals(fname))||fname_pattern==null&&fname!=null)
            update=true;
        if (lname_pattern!=null&&(!lname_pattern.equals(lname))||lname_pattern==null&&lname!=null)
            update=true;
        login_pattern=login;
        fname_pattern=fname;
        lname_pattern=lname;
        System.out.println("Patterns:'"+login+"','"+fname+"','"+lname+"'");
        if (update)
            update();
    }
    
    void update()
    {
        try
        {
            // Each clause after the first gets AND. With login null, fname "J%" and lname "S%",
            // this gives "WHERE fname like ? AND lname like ? ", bound to "J%" then "S%".
            String where="";
            if (login_pattern!=null)
                where+="ulogin like ? ";
            if (fname_pattern!=null)
            {
                if (where.length()!=0)
                    where+="AND fname like ? ";
                else
                    where+="fname like ? ";
            }
            if (lname_pattern!=null)
            {
                if (where.length()!=0)
                    where+="AND lname like ? ";
                else
                    where+="lname like ? ";
            }
            if (where.length()!=0)
                where="WHERE "+where;
            PreparedStatement stmt=conn.prepareStatement("SELECT u_id,ulogin,fname,minit,lname FROM users "+where+" ORDER BY "+ocol);
            // bind the patterns in the order their conditions were added
            int param=1;
            if (login_pattern!=null)
                stmt.setString(param++,login_pattern);
            if (fname_pattern!=null)
                stmt.setString(param++,fname_pattern);
            if (lname_pattern!=null)
                stmt.setString(param++,lname_pattern);
            ResultSet rset=stmt.executeQuery();
            data.removeAllElements();
            while (rset.next())
            {
                data.addElement(new UserEntry(rset.getInt(1),rset.getString(2),rset.getString(3),rset.getString(4),rset.getString(5)));
            }
            rset.close();
            stmt.close();
            
        }
        
        catch (SQLException ex)
        {
            System.err.println("ex in ulist upd:"+ex);
        }
        
        fireTableDataChanged();
    }
    
    public int getRowCount()
    {
        return data.size();
    }
    
    public int getColumnCount()
    {
        return 3;
    }
    
    
    /**
     * minit is loaded but never shown. Any column from 3 up gives uid, and out-of-range rows give
     * -1.
     */
    public Object getValueAt(int row,int col)
    {
        if ((row<0) || (row>=data.size()))
            return minusone;
        
        UserEntry ne=(UserEntry)data.elementAt(row);
        switch(col)
        {
            case 0:
                return ne.ulogin;
            case 1:
                return ne.fname;
            case 2:
                return ne.lname;
            default:
                return new Integer(ne.uid);
        }
    }
    
    
    public String getColumnName(int col)
    {
        return headers[col];
    }
}
