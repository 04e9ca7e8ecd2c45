/*
 * Keeps one JDBC connection and one shared Statement to a database set in Properties, and copies
 * article, tax-rate and tax-type records into the artikal, tarife and vrsta_tarife tables. Connect
 * must succeed first; until then Execute returns null and executeUpdate does nothing. Lookups run
 * SQL text through Execute on the shared Statement, while inserts and updates bind parameters
 * through executeUpdate, both synchronized on this object. The Store methods look each record up
 * by id and insert it when absent; articles are also updated when a compared field differs. SQL
 * errors are logged rather than thrown to callers.
 */
package rs.co.cybelio;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Logger;

public class KasaDatabaseMySQL  {

    private Properties params;
    private Calendar calendar; 
    /**
     * Holds the date text built by addTarifa; each call replaces it with a new buffer.
     */
    private StringBuffer strBuffer; 

    /**
     * Null whenever disconnected; IsConnected and Close treat this reference as the only sign of a
     * live connection.
     */
    private Connection dbConn = null;
    /**
     * Shared by every Execute call, so a ResultSet from one query is closed by JDBC when the next
     * query runs on it; callers must finish reading first.
     */
    private Statement dbExeStat = null;
    private Logger log = Logger.getLogger(KasaDatabaseMySQL.class.getName());

    /** Creates a new instance of KasaDatabaseMySQL */
    public KasaDatabaseMySQL() {
        // A SecurityException from a restricted logging setup is ignored, leaving the logger's
        // existing level.
        try { log.setLevel(java.util.logging.Level.ALL); } catch (SecurityException se) {}
    }
    
    /**
     * Returns true only when both the connection and its Statement were created; a missing URL or
     * any SQLException leaves the object disconnected.
     */
    public boolean Connect(java.util.Properties params) {
        this.params = params;
        String dbURL = params.getProperty("kasa.database.URL");
        String dbUser = params.getProperty("kasa.database.user");
        String dbPass = params.getProperty("kasa.database.password");
        // Runs before the URL check, so a call with a missing URL still drops any earlier
        // connection.
        Close();   // Disconnect from DB if it was connected
        
        if (dbURL != null){
            java.util.Properties dbProps = new java.util.Properties();
            // A missing user or password is sent as an empty string rather than left out of the
            // driver properties.
            if (dbUser != null) dbProps.put("user", dbUser);
            else dbProps.put("user","");
            if (dbPass != null) dbProps.put("password", dbPass);
            else dbProps.put("password","");
            try {
                dbConn = java.sql.DriverManager.getConnection(dbURL,dbProps);
                dbExeStat = dbConn.createStatement();
            }catch (SQLException ex) {
                log.severe("DB Connect failed!: " + ex.getMessage());
                // Also covers the case where the connection opened but createStatement failed, so
                // no half-open connection remains.
                Close();
            }
            dbProps.clear();
        }else{
            log.severe("The 'kasa.database.URL' configuration parameter is missing!");
        }
        
        return IsConnected();
    }
    
    /**
     * Returns the query's ResultSet, or null when disconnected, when the statement yields an
     * update count instead of rows, or when both attempts fail.
     */
    public synchronized ResultSet Execute(String sql) {
        ResultSet rs1 = null;
        // A failed statement is recreated and the query retried once
        for(int ii=1;(ii > 0) && (ii <= 2) && (IsConnected()); ){
            // The sign of ii marks an attempt in progress: success leaves it at -1 and ends the
            // loop; a failure with a rebuilt statement sets 1 - (-1) = 2 for one more try, and a
            // second failure gives 1 - (-2) = 3, which ends it.
            ii = (-ii);
            try {
                dbExeStat.execute(sql);
                rs1 = dbExeStat.getResultSet();
            }  catch (SQLException ex) {
                log.severe("DB Execute failed!: " + ex.getMessage());
                try{ dbExeStat.close(); }catch (SQLException se) { }
                try{
                    if (!dbConn.isClosed()) {
                        dbExeStat = dbConn.createStatement();
                        ii = 1 - ii;
                    }
                    else{
                        log.severe("Database is not connectable!");
                        // Close sets dbConn to null, so IsConnected fails and the loop stops
                        // without a retry.
                        Close();
                    }
                }catch (SQLException ex2) {
                    log.severe("DB CreateStatement failed!: " + ex2.getMessage());
                    Close();
                }
            }
        }
        return rs1;
    }
    
    public void Close() {
        // Does nothing when already disconnected, which lets Connect call it unconditionally.
        if (IsConnected()){
            try{ if (dbExeStat != null) dbExeStat.close(); }catch (SQLException se) { }
            finally{ dbExeStat = null; }
            try{ dbConn.close(); }catch (SQLException se) { }
            finally{ dbConn = null; }
        }
    }
    
    public boolean IsConnected() {
        // Checks only the reference; a connection dropped by the server still counts as connected
        // until a failed call runs Close.
        if (dbConn != null) return true;
        return false;
    }
 
    public void StoreArtikle(ArtikalKasaBean[] artikli) {
        // Artikli
        for(int i=0; i < artikli.length; i++) {
            // Check if the article already exists in DB
            ArtikalKasaBean art = getArtikal(artikli[i].getIdartikal());

            // A new article is inserted only with a positive price including VAT; a zero or
            // negative price skips it.
            if (art == null) {
                if (artikli[i].getCena_sa_pdv_om().compareTo(BigDecimal.ZERO)>0)addArtikal(artikli[i]);    
            }else{

                // check for changes
                if (art.getCena_sa_pdv_om().compareTo(artikli[i].getCena_sa_pdv_om())!= 0 || art.getIdtarife()!=artikli[i].getIdtarife() || art.getIdjm()!=artikli[i].getIdjm() || art.getIdgrupaartikla()!=artikli[i].getIdgrupaartikla() || art.getIdvrsta_artikla()!=artikli[i].getIdvrsta_artikla() || !Objects.equals(art.getNaziv(), artikli[i].getNaziv()) || !Objects.equals(art.getSkracen_naziv(), artikli[i].getSkracen_naziv()) || !Objects.equals(art.getSifra(), artikli[i].getSifra()) || !Objects.equals(art.getBarkod(), artikli[i].getBarkod()) || !Objects.equals(art.getKasakod(), artikli[i].getKasakod())   )updateArtikal(artikli[i]);

                 
            }
        }   
        System.out.println("In store vrste");

    }
 
    /**
     * Inserts only ids not yet in vrsta_tarife; an existing row is never changed, even if its text
     * differs.
     */
    public void StoreVrsta_Tarife(Vrsta_TarifeBean [] vrstaTarifeBean) {
              System.out.println("In store vrste");
        for (int i = 0; i < vrstaTarifeBean.length; i++) {

            Vrsta_TarifeBean bean = this.getVrsta_tarife(vrstaTarifeBean[i].getIdvrsta_tarife());
            if (bean == null) 
                addVrstaTarife(vrstaTarifeBean[i]);
        } 
    }

    public void StoreTarife(TarifeBean[] tarifeBean) {
              
        // A null array is ignored; existing tarife rows are kept as they are, and only missing ids
        // are inserted.
        if (tarifeBean == null) 
            return;
              
              System.out.println("In tarife store vrste") ;
        
        for (int i = 0; i < tarifeBean.length; i++) {

            TarifeBean bean = this.getTarifa(tarifeBean[i].getIdtarife());
            if (bean == null) 
               this.addTarifa(tarifeBean[i]);
            
               
        } 
     }
    
    private ArtikalKasaBean getArtikal(Integer idartikal) {
        // The id is joined into the SQL text; when disconnected Execute returns null and the
        // method returns null, as for an unknown id.
        ResultSet rs1 = Execute("SELECT t.idartikal as idartikal, t.idagencija as idagencija,  t.idtarife as idtarife, t.idjm as idjm, t.idgrupaartikla as idgrupaartikla,  t.idvrsta_artikla as idvrsta_artikla,  t.naziv as naziv,  t.skracen_naziv as skracen_naziv, t.sifra as sifra,  t.barkod as barkod, t.kasakod as kasakod, t.cena_bez_pdv_a as cena_bez_pdv_a, t.cena_sa_pdv_om as cena_sa_pdv_om,  t.porez as porez, t.jedinica_mere as jedinica_mere, t.prenet_u_kasu as prenet_u_kasu  FROM artikal t where t.idartikal=" + idartikal );
        ArtikalKasaBean bean = null;
        if(rs1 != null) {
            try{
                // If several rows match, the last one wins. The SELECT lists every column read
                // here, prenet_u_kasu included, so an existing article is found and updated; the
                // method returns null when no row matches or the read fails.
                while(rs1.next()) {
                    bean = new ArtikalKasaBean(  rs1.getInt("idartikal"),rs1.getInt("idagencija"),   rs1.getInt("idtarife"),  rs1.getInt("idjm"),rs1.getInt("idgrupaartikla"),  rs1.getInt("idvrsta_artikla"),     rs1.getString("naziv"), rs1.getString("skracen_naziv"),  rs1.getString("sifra"),   rs1.getString("barkod"),  rs1.getString("kasakod"),  rs1.getBigDecimal("cena_bez_pdv_a"), rs1.getBigDecimal("cena_sa_pdv_om"),  rs1.getBigDecimal("porez"), rs1.getString("jedinica_mere") , rs1.getInt("prenet_u_kasu"));
                }
            }catch (SQLException ex) {
                log.severe("DB Reading of users failed!: " + ex.getMessage());
            }finally{
                // Closing here frees the shared Statement's result before the next Execute reuses
                // it.
                try{ rs1.close(); }catch(SQLException ex){ /* Ignore this exception */ }
            }
        }
    return bean;

    }
    
    private Vrsta_TarifeBean getVrsta_tarife(Integer idvrsta_tarife) {
       // With several matching rows the last one read is returned; none, a read error or no
       // connection gives null.
       ResultSet rs1 = Execute("select t.idvrsta_tarife as idvrsta_tarife,  t.vrsta_tarife as vrsta_tarife  from vrsta_tarife t where t.idvrsta_tarife=" + idvrsta_tarife );
       Vrsta_TarifeBean bean = null;
        if(rs1 != null) {
            try{
                while(rs1.next()) {
                  bean = new Vrsta_TarifeBean(rs1.getInt("idvrsta_tarife"), rs1.getString("vrsta_tarife"));
                }
            }catch (SQLException ex) {
                log.severe("DB Reading of users failed!: " + ex.getMessage());
            }finally{
                try{ rs1.close(); }catch(SQLException ex){ /* Ignore this exception */ }
            }
        }
    return bean;

    }       
    
    private TarifeBean getTarifa(Integer idtarife) {
        // Reads the same columns that addTarifa inserts, with datum read as a SQL date.
        ResultSet rs1 = Execute("select t.idtarife as idtarife, t.naziv as naziv,  t.idvrsta_tarife as idvrsta_tarife, t.datum as datum, t.porez as porez, t.vrsta_tarife as vrsta_tarife from tarife t where t.idtarife=" + idtarife );
       
        TarifeBean bean = null;
        if(rs1 != null) {
            try{
                while(rs1.next()) {
                    bean = new TarifeBean( rs1.getInt("idtarife"),rs1.getInt("idvrsta_tarife"), rs1.getString("naziv"),rs1.getDate("datum"), rs1.getBigDecimal("porez"), rs1.getString("vrsta_tarife") );
                }
            }catch (SQLException ex) {
                log.severe("DB Reading of users failed!: " + ex.getMessage());
            }finally{
                try{ rs1.close(); }catch(SQLException ex){ /* Ignore this exception */ }
            }
        }
        return bean;
    }
    
    // Runs a data-changing statement with the given values bound as parameters
    private synchronized void executeUpdate(String sql, Object... values) {
        // Returns silently when disconnected, so callers cannot tell whether the write happened.
        if (!IsConnected()) return;
        PreparedStatement ps = null;
        try {
            ps = dbConn.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            ps.execute();
        } catch (SQLException ex) {
            log.severe("DB Execute failed!: " + ex.getMessage());
            try {
                // The connection is dropped only when it reports itself closed or that check
                // fails; an ordinary SQL error such as a duplicate key keeps it open.
                if (dbConn.isClosed()) {
                    log.severe("Database is not connectable!");
                    Close();
                }
            } catch (SQLException ex2) {
                Close();
            }
        } finally {
            // Each call prepares and closes its own statement, leaving the shared Statement used
            // by Execute untouched.
            if (ps != null) try { ps.close(); } catch (SQLException se) { }
        }
    }
    
    public void addVrstaTarife(Vrsta_TarifeBean bean) {
 
         try {
            String sql =  "INSERT INTO vrsta_tarife(idvrsta_tarife, vrsta_tarife )  values (?, ?)";
              
            executeUpdate(sql,
                bean.getIdvrsta_tarife(), 
                bean.getVrsta_tarife());
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void addTarifa(TarifeBean bean) {
 
         strBuffer = new StringBuffer();
           
         Calendar calendar = new java.util.GregorianCalendar();
         // Runs outside the try, so a null datum raises an exception to the caller instead of
         // being printed.
         calendar.setTime( bean.getDatum());

         try {
            // Builds local-time text as four-digit year, month, day, hour, minute, second and
            // three-digit milliseconds; the month adds 1 because Calendar counts months from 0.
            strBuffer.append(String.format("%1$04d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d.%7$03d",calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND),calendar.get(Calendar.MILLISECOND)));
 
            String sql =  "INSERT INTO tarife(idtarife, naziv, idvrsta_tarife, datum, porez, vrsta_tarife)" 
                +   "  values (?, ?, ?, ?, ?, ?)";
              
            executeUpdate(sql,
                bean.getIdtarife(), 
                bean.getNaziv(),   
                bean.getIdvrsta_tarife(),
                strBuffer.toString(),
                bean.getPorez(),
                bean.getVrsta_tarife()  );
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void addArtikal(ArtikalKasaBean bean) {

        try {
                
            // Fixed symbols keep '.' as the decimal separator whatever the default locale, and no
            // grouping means 12345.5 is written without a thousands separator.
            java.text.DecimalFormat df = new java.text.DecimalFormat();
             
            java.text.DecimalFormatSymbols dfs = new java.text.DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            dfs.setGroupingSeparator(',');
        
            df.setGroupingUsed(false);
            df.setDecimalFormatSymbols(dfs);
            // Up to 32 digits on each side, so a BigDecimal of 1234.50 is written as 1234.5 with
            // only the trailing zero dropped.
            df.setMaximumFractionDigits( 32 );
            df.setMaximumIntegerDigits( 32 );

            String  cenaSaPDV= df.format(bean.getCena_sa_pdv_om());
            String  cenaBezPDV= df.format(bean.getCena_bez_pdv_a());
            
            // porez, jedinica_mere and prenet_u_kasu are not part of the insert, so those columns
            // take their database defaults.
            String sql =  "INSERT INTO artikal " 
                + " (idartikal, idagencija,  idtarife, idjm, idgrupaartikla,  idvrsta_artikla,  naziv,  skracen_naziv, sifra,  barkod, kasakod, cena_bez_pdv_a, cena_sa_pdv_om ) " 
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
            executeUpdate(sql,
                bean.getIdartikal(),
                bean.getIdagencija(), 
                bean.getIdtarife(), 
                bean.getIdjm(), 
                bean.getIdgrupaartikla(),
                bean.getIdvrsta_artikla(), 
                bean.getNaziv(), 
                bean.getSkracen_naziv(), 
                bean.getSifra(), 
                bean.getBarkod(), 
                bean.getKasakod(), 
                cenaBezPDV, 
                cenaSaPDV 
                );
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Rewrites every compared field and both prices for the row matching idartikal; idagencija is
     * left unchanged.
     */
    public void updateArtikal(ArtikalKasaBean bean) {
        try {
            java.text.DecimalFormat df = new java.text.DecimalFormat();
             
            java.text.DecimalFormatSymbols dfs = new java.text.DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            dfs.setGroupingSeparator(',');
        
            df.setGroupingUsed(false);
            df.setDecimalFormatSymbols(dfs);
            df.setMaximumFractionDigits( 32 );
            df.setMaximumIntegerDigits( 32 );

            // Uses the same locale-independent format as addArtikal, so both prices are sent as
            // plain decimal text.
            String  cenaSaPDV= df.format(bean.getCena_sa_pdv_om());
            String  cenaBezPDV= df.format(bean.getCena_bez_pdv_a());
            String sql =  "UPDATE artikal " 
                + " set idtarife = ?" 
                + " , idjm = ?" 
                + " , idgrupaartikla = ?"
                + " , idvrsta_artikla = ?"
                + " , naziv = ? "
                + " , skracen_naziv = ? "
                + " , sifra = ? "
                + " , barkod = ? "
                + " , kasakod = ? "
                + " , cena_bez_pdv_a = ?"
                + " , cena_sa_pdv_om = ?"
                + " where idartikal = ?";
            // The last value binds the WHERE id; the order of values must match the order of ?
            // markers in the SQL.
            executeUpdate(sql,
                bean.getIdtarife(),
                bean.getIdjm(),
                bean.getIdgrupaartikla(),
                bean.getIdvrsta_artikla(),
                bean.getNaziv(),
                bean.getSkracen_naziv(),
                bean.getSifra(),
                bean.getBarkod(),
                bean.getKasakod(),
                cenaBezPDV,
                cenaSaPDV,
                bean.getIdartikal());
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
