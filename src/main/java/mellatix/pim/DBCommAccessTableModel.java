/*
 * Keeps, for one user, the list of communities and that user's access type in each. setUser and
 * setMode feed the query, so set them before update, which loads the rows. Edits change only the
 * in-memory rows; commit then compares each row with the type it was loaded with and writes just
 * the differences.
 */
package mellatix.pim;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Table model of the communities and the type of access a certain user has in each of them.
 **/

class DBCommAccessTableModel extends AbstractTableModel
{
    /**
     * One row. type is the current access value and old the value read from the database; null in
     * either means no access.
     */
    class CommunityAccess
    {
        int cid;
        String cname;
        String type,old;
                
        
        CommunityAccess(int cid,String cname,String type)
        {
            this.cid=cid;
            this.cname=cname;
            this.type=type;
            old=type;
        }
    }
    
    Vector data;
    String[] headers={"Community","Access Type"};
    Connection conn;
    String ocol;
    Integer minusone;
    int uid;
    
    boolean showall=true;
    
    /** write the info back to the database */
    void commit(int uid)
    {
	// Each row has its own try, so a failed statement is printed and the loop goes on with the
	// next row. The uid argument, not the field, picks the rows written.
	for (int i=0;i<data.size();i++)
	try
	{
	    CommunityAccess ca=(CommunityAccess)data.elementAt(i);
	    // A change from null to a type inserts, from a type to null deletes, and between two
	    // different types updates. Equal values, including both null, issue no statement.
	    if (ca.type!=null&&ca.old==null)
	    {
		Statement stmt=conn.createStatement();
		stmt.executeUpdate("INSERT INTO community_access (u_id,cid,acctype) VALUES ( "+uid+","+ca.cid+",'"+ca.type+"')");
		stmt.close();
	    }
	    else if (ca.type==null&&ca.old!=null)
	    {
		Statement stmt=conn.createStatement();
		stmt.executeUpdate("DELETE FROM community_access WHERE u_id="+uid+" AND cid="+ca.cid);
		stmt.close();
	    }
	    else if (ca.type!=null&&(!ca.type.equals(ca.old)))
	    {
		Statement stmt=conn.createStatement();
		stmt.executeUpdate("UPDATE community_access SET acctype='"+ca.type+"' WHERE u_id="+uid+" AND cid="+ca.cid);
		stmt.close();
	    }
	    
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
        
    }
    
    /**
     * Only column 1 is stored. The value is cast to String, so a null clears access and the row is
     * deleted on the next commit.
     */
    public void setValueAt(Object val,int row,int col)
    {
        if ((row<0) || (row>=data.size()))
            return;
        
        if (col==1)
        {
            CommunityAccess ca=(CommunityAccess)data.elementAt(row);
            ca.type=(String)val;
	    
	    System.out.println(row+","+col+":"+ca.type);
        }
    }
    
    /**
     * JTable picks its default renderer and editor by column class, so column 1 is matched under
     * JPanel rather than String.
     */
    public Class getColumnClass(int col)
    {
	if (col==1)
	    return JPanel.class;
        return String.class;
    }
    
    /**
     * Only the access column is editable, and only while all communities are shown.
     */
    public boolean isCellEditable(int row,int col)
    {
        if (col==1&&showall)
	    return true;
        return false;
    }
    
    void setUser(int uid)
    {
        this.uid=uid;
    }
    
    void setMode(boolean showall)
    {
        this.showall=showall;
    }
    
    DBCommAccessTableModel(Connection conn)
    {
        this.conn=conn;
        data=new Vector();
        minusone=new Integer(-1);
    }
    
    void update()
    {
        try
        {
            Statement stmt=conn.createStatement();
            ResultSet rset;
            if (!showall)
            {
                rset=stmt.executeQuery("SELECT a.cid,a.name,b.acctype FROM communities a,community_access b WHERE a.cid=b.cid AND b.u_id="+uid+" ORDER BY a.name");
            }
            else
            {
                // The (+) outer join keeps every community; one with no access row for this user
                // gets a null acctype.
                rset=stmt.executeQuery("SELECT a.cid,a.name,b.acctype FROM communities a,(SELECT * FROM community_access WHERE u_id="+uid+") b WHERE a.cid=b.cid(+) ORDER BY a.name");
            }
            // The rows are cleared only after the query succeeds, so a failed query leaves the old
            // rows in place; the change event is fired either way.
            data.removeAllElements();
            while (rset.next())
            {
                data.addElement(new CommunityAccess(rset.getInt(1),rset.getString(2),rset.getString(3)));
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
        return 2;
    }
  
    
    /**
     * Out-of-range rows give -1. Any column past 1 gives the cid, which is not one of the two
     * shown columns.
     */
    public Object getValueAt(int row,int col)
    {
        if ((row<0) || (row>=data.size()))
            return minusone;
        
        CommunityAccess ne=(CommunityAccess)data.elementAt(row);
        switch(col)
        {
            case 0:
                return ne.cname;
            case 1:
                return ne.type;
            default:
                return new Integer(ne.cid);
        }
    }
    
    
    public String getColumnName(int col)
    {
        return headers[col];
    }
    
}
