package com.jallezo.me.samples;

import javax.microedition.rms.RecordStore;

/**
 * Shows how do read and write records using J2ME Record Management System.
 *
 */
public class JallezoRecordStore {

   private RecordStore rs = null;
   private String rsName = null;
  /**
   * Every instance opens this same store, so records written by earlier runs appear in readRecords
   * unless delete() succeeded.
   */
  final static String DEFAULT_REC_STORE = "hypprdb";

   public JallezoRecordStore() {
      try {
         // rsName is always null here, so the default store is always opened; if opening fails, rs
         // stays null and later calls only print the caught error.
         if (rsName == null) {
             rsName = DEFAULT_REC_STORE;
            rs = RecordStore.openRecordStore(rsName, true);
         }
      } catch (Exception error){
    	  db(error.toString());
      }
   }

   /**
    * Closes record store.
    */
   public void close() {
      try {
         rs.closeRecordStore();
      } catch (Exception error){
    	  db(error.toString());
      }
   }

   /**
    * Deletes record store. Must call close() before delete().
    */
   public void delete() {
      // Returns without deleting when this suite owns no record stores.
      String[] allRecStores = RecordStore.listRecordStores();
      if (allRecStores == null)
         return;
      try {
         RecordStore.deleteRecordStore(rsName);
      }
      catch (Exception error){
    	  db(error.toString());
      }
   }

   /**
    * Writes record to record store.
    */
   public void writeRecord(String str) {
      // Encoded with the platform default charset; readRecords decodes with the same default.
      byte[] rec = str.getBytes();
      try {
         rs.addRecord(rec, 0, rec.length);
      } catch (Exception error){
    	  db(error.toString());
      }
   }

   /**
    * Reads records from record store and prints them, walking the record ids
    * from 1 up to the number of records.
    */
   public void readRecords() {
      try {
         // Starts at 5 bytes and only grows, e.g. to 13 for "J2ME and MIDP"; len limits decoding
         // so leftover bytes from a longer earlier record are not printed.
         byte[] recData = new byte[5];
         int len;
         for (int i = 1; i <= rs.getNumRecords(); i++) {
            if (rs.getRecordSize(i) > recData.length)
                  recData = new byte[rs.getRecordSize(i)];
            len = rs.getRecord(i, recData, 0);
               System.out.println("Record #" + i + ": " + new String(recData, 0, len));
            System.out.println("------------------------------");
         }
      } catch (Exception error){
    	  db(error.toString());
      }
   }

   /**
    * "main" method
    * Writes two records, scrolls through all records and prints them,
    * closes and deletes record store.
    */
   public static void TestReadWrite() {
      JallezoRecordStore rs = new JallezoRecordStore();
      System.out.println("TEST RECORD STORE");
      System.out.println("-----------------");
      rs.writeRecord("J2ME and MIDP");
      rs.writeRecord("Wireless Technology");
      rs.readRecords();
      // Must close before delete, since a store that is still open cannot be deleted.
      rs.close();
      rs.delete();
   }
private void db(String Msg){
	System.err.println("Msg: " + Msg);
}
}
