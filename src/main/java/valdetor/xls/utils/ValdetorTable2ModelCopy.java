/*
 * Copies an ITableModel into a TableWriter. It writes a header row of column names, then one sheet
 * row per model row, then auto-sizes each column. Each value is converted by its column's
 * definition. The three text kinds are written as strings, DATE as a Date, CURRENCY through
 * setCurrencyValue and PERCENT through setPercentValue, both as BigDecimals.
 */
package valdetor.xls.utils;

import java.math.BigDecimal;
import java.util.Date;

import valdetor.iui.table2.ITableModel;
import valdetor.iui.table2.ITableModelColumn;
import valdetor.math.BDMath;
import valdetor.util.DateUtil;
import valdetor.xls.TableWriter;

public class ValdetorTable2ModelCopy  {

    ITableModel model;

    public ValdetorTable2ModelCopy(ITableModel model){
        this.model = model;
    }
    
    public void copyTo(TableWriter writer){
        
        int nRow = 0;
        int nCol = 0;
        
        for(ITableModelColumn c : model.getColumns()){
            writer.setValue(nRow, nCol++, c.getColumnName());
        }
        
        nRow++;
        int nModelRow = 0;
        
        // The header occupies sheet row 0, so model row n is written to sheet row n+1.
        while(nModelRow < model.getRowCount()){
            
            nCol = 0;
            
            for(ITableModelColumn c : model.getColumns()){
                
                // A definition with no case here writes nothing, but nCol still advances, so later
                // columns stay under their own headers.
                switch(c.getColumnDefinition()){
                    case TEXT:
                        writer.setValue(nRow, nCol, convertToString(c.getValueAt(nModelRow)));
                        break;
                    // TEXT_RIGHT and TEXT_CENTERED write the same string as TEXT; no alignment is
                    // set on the sheet.
                    case TEXT_RIGHT:
                        writer.setValue(nRow, nCol, convertToString(c.getValueAt(nModelRow)));
                        break;
                    case TEXT_CENTERED:
                        writer.setValue(nRow, nCol, convertToString(c.getValueAt(nModelRow)));
                        break;
                    case CURRENCY:
                        writer.setCurrencyValue(nRow,nCol,convertToBD(c.getValueAt(nModelRow)));
                        break;
                    case DATE:
                        writer.setValue(nRow,nCol,convertToDate(c.getValueAt(nModelRow)));
                        break;
                    case PERCENT:
                        writer.setPercentValue(nRow,nCol,convertToBD(c.getValueAt(nModelRow)));
                        break;
                 }
                
                nCol++;
                
            }
            
            nRow++;
            nModelRow++;
            
        }
        
        // Like the other copiers, this sizes columns on the writer's current sheet index.
        nCol = 0;
        for(ITableModelColumn c : model.getColumns()){
            writer.autoSizeColumn(writer.getSheetIndex(), nCol++);
        }
        
    }

    /**
     * Returns null for null input; any other non-String value becomes its toString text.
     */
    String convertToString(Object o){
        
        String str = null;
        
        if(o instanceof String){
            str = (String) o;
        } else if(o != null){
            str = o.toString();
        }
        
        return str;
        
    }
    
    /**
     * Strings are parsed with BDMath.convert; any other type, such as a Double, yields null.
     */
    BigDecimal convertToBD(Object o){
        
        BigDecimal bd = null;
        
        if(o instanceof BigDecimal){
            bd = (BigDecimal)o;
        } else if(o instanceof String){
            bd = BDMath.convert((String)o);
        }
        
        return bd;
        
    }
    
    /**
     * Strings are parsed with DateUtil.parseDateStandard; any other type yields null.
     */
    Date convertToDate(Object o){
        
        Date date = null;
        
        if(o instanceof Date){
            date = (Date)o;
        } else if(o instanceof String){
            date = DateUtil.parseDateStandard((String)o);
        }
        
        return date;
        
    }

}
