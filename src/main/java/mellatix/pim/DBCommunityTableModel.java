/*
 * Lists every community by name and description, plus one blank row at the end for entering a new
 * one. Edits to the blank row are buffered in name and descr until both are set; then the
 * community is inserted and the list reloaded. Editing the description of an existing row writes
 * it straight to the database. delete removes a community together with its access and registry
 * rows.
 */
package mellatix.pim;

import javax.swing.table.AbstractTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * community data is backed up in a data model extracted from the database
 */

class DBCommunityTableModel extends AbstractTableModel
{
    
    
    class CommunityEntry
    {
        int cid;
        String name;
        String descr;
        
        CommunityEntry(int cid, String name, String descr)
        {
            this.cid=cid;
            this.name=name;
            this.descr=descr;
        }
    }
    Vector data;
    String[] headers={"name","description"};
    Connection conn;
    String ocol;
    Integer minusone;
    /**
     * Buffered text of the blank entry row. Both fields start empty and are cleared again after
     * each insert.
     */
    String name="",descr="";
    
    
    DBCommunityTableModel(Connection conn)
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
            ResultSet rset=stmt.executeQuery("SELECT cid,name,description FROM communities  ORDER BY name");
            data.removeAllElements();
            while (rset.next())
            {
                data.addElement(new CommunityEntry(rset.getInt(1),rset.getString(2),rset.getString(3)));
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
        // The extra row is the entry row, at index data.size().
        return data.size()+1;
    }
    
    public int getColumnCount()
    {
        return 2;
    }
    
    
    
    public Object getValueAt(int row,int col)
    {
        
        // Row data.size() is the entry row and shows the buffered text; its other columns give -1.
        if (row==data.size())
        {
            if (col==0)
                return name;
            else
            if (col==1)
                return descr;
            return minusone;
        }
        else
        if ((row<0) || (row>data.size()))
            return minusone;
        
        CommunityEntry ne=(CommunityEntry)data.elementAt(row);
        switch(col)
        {
            case 0:
                return ne.name;
            case 1:
                return ne.descr;
            default:
                return new Integer(ne.cid);
        }
    }
    
    
    public String getColumnName(int col)
    {
        return headers[col];
    }
    
    /**
     * Every cell of the entry row is editable. In existing rows only the description is, so a name
     * is fixed once created.
     */
    public boolean isCellEditable(int row,int col)
    {
        if (row==data.size())
            return true;
        if (col==1)
            return true;
        return false;
    }
    
    public void setValueAt(Object val,int row,int col)
    {
        try
        {
            
            
            if (row==data.size())
            {
                if (col==0)
                    name=val.toString();
                if (col==1)
                    descr=val.toString();
                // An insert waits for both fields. Typing "Chess" as the name while descr is still
                // "" only stores it; entering a description next then inserts both.
                if (name.equals("")||descr.equals(""))
                    return;
                //insert
                PreparedStatement stmt=conn.prepareStatement("INSERT INTO communities (cid,name,description) VALUES (community_seq.nextval,?,?)");
                // The new cid comes from community_seq.nextval inside the statement itself.
                stmt.setString(1,name);
                stmt.setString(2,descr);
                stmt.executeUpdate();
                name="";
                descr="";
                stmt.close();
                // The reload puts the new community in its name order and shows the entry row
                // blank again.
                update();
                return;
            }
            else if (col==1)
            {
                CommunityEntry ne=(CommunityEntry)data.elementAt(row);
                //update
                PreparedStatement stmt=conn.prepareStatement("UPDATE communities SET description=? WHERE cid=?");
                stmt.setString(1,val.toString());
                stmt.setInt(2,ne.cid);
                stmt.executeUpdate();
                // The cached text changes only after executeUpdate returns, so a failed update
                // leaves the row as it was.
                ne.descr=val.toString();
                stmt.close();
                return;
            }
        }
        catch (SQLException se)
        {
            se.printStackTrace();
        }
    }
    
    /**
     * delete the community and its access and registry entries from the database
     */
    void delete(int row)
    {
	try
	{
	    // The entry row and out-of-range rows are ignored.
	    if (row>=data.size()||row<0)
                return;
	    CommunityEntry ne=(CommunityEntry)data.elementAt(row);
	    Statement stmt=conn.createStatement();
	    // Access and registry rows go before the communities row, so none is left holding a cid
	    // that no longer exists. Only the database changes here; data keeps the entry until update
	    // runs.
	    stmt.executeUpdate("DELETE FROM community_access WHERE cid="+ne.cid);
	    stmt.executeUpdate("DELETE FROM registry_community WHERE cid="+ne.cid);
	    stmt.executeUpdate("DELETE FROM communities WHERE cid="+ne.cid);
	    stmt.close();
	}
	catch (SQLException se)
	{
	    se.printStackTrace();
	}
    }

}
