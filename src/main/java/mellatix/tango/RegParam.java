/*
 * Holds an agent's registration parameters: a prefix string, a flag that tracks whether it is set,
 * and three integers aid, sid and at, which start at -1. One constructor takes the values
 * directly. The other enables a browser privilege and reads them from the top window's name
 * through a JSObject, turning missing-library and parsing failures into TangoException.
 */
package mellatix.tango;

import java.util.StringTokenizer;

import netscape.javascript.JSObject;
import netscape.security.PrivilegeManager;

public class RegParam {
  
    private static String CL="RegParam";
    public boolean inf=false;
    public String pre=null;
    public int aid=-1;
    public int sid=-1;
    public int at=-1;



    public RegParam(String pre, int aid, int sid, int at) throws TangoException {
        System.out.println(CL+".RegParam("+pre+","+aid+","+sid+","+at+")");
        this.pre=pre;
        // inf is true exactly when a non-null prefix is given.
        this.inf=(this.pre!=null);
        this.aid=aid;
        this.sid=sid;
        this.at=at;
    }


    public RegParam(JSObject obj) throws TangoException {
        
	try {
            PrivilegeManager.enablePrivilege( "UniversalBrowserAccess" );
          
            String jst = (String)((JSObject)obj.getMember("top")).getMember("name");
            // With no usable window name the object keeps its defaults and runs standalone instead
            // of failing.
            if (jst == null || jst.length()==0) {
                System.err.println(CL+".RegParam(): window \"name\" not found: switching to standalone mode");
                return;
            }
         
            this.inf=false;
            this.pre=this.inf?jst:null;
                
            // Skips the first three characters and splits the rest on underscores, so "abc12_7_3"
            // yields aid 12, sid 7 and at 3. A name of exactly three characters or with fewer
            // tokens raises NoSuchElementException.
            StringTokenizer st = new StringTokenizer(jst.substring(3),"_");
            this.aid=Integer.valueOf(st.nextToken()).intValue();
            this.sid=Integer.valueOf(st.nextToken()).intValue();
            this.at=Integer.valueOf(st.nextToken()).intValue();
            System.out.println(CL+".RegParam(): aid="+this.aid+",sid="+this.sid+",at="+this.at+",inf="+this.inf+",pre="+this.pre); 
      
        } catch (UnsatisfiedLinkError e) {
            throw new TangoException(CL+": missing library: "+e.getMessage());
        } catch (NoClassDefFoundError e) {
            throw new TangoException(CL+": missing classes: "+e.getMessage());
        } catch (NumberFormatException e) {
            throw new TangoException(CL+": corrupted window name: "+e.getMessage());
        } catch (StringIndexOutOfBoundsException e) {
            throw new TangoException(CL+": corrupted window name: "+e.getMessage());
        } catch (java.util.NoSuchElementException e) {
            throw new TangoException(CL+": corrupted window name: "+e.getMessage());
        }    
    }
  

  

    public String toString() {
        return CL+"["+pre+","+aid+":"+sid+":"+at+"]";
    }
}

/* end of class RegParam */
