/*
 * Holds fourteen message-code strings. Each value is the constant's own name with only the first
 * letter capitalised; for example, SECURITY004 holds "Security004".
 */
package com.github.seltatec.security.model.constant;

public interface ErrorAndPromptingConstant {
    String SECURITY001 ="Security001";
    String SECURITY002 ="Security002";
    String SECURITY003 ="Security003";
    String SECURITY004 ="Security004";
    String SECURITY005 ="Security005";
    String SECURITY006 ="Security006";
    String SECURITY007 ="Security007";
    String SECURITY008 ="Security008";
    String SECURITY009 ="Security009";
    String SECURITY010 ="Security010";
    String SECURITY011 ="Security011";
    String SECURITY012 ="Security012";
    String SECURITY013 ="Security013";
    String SECURITY014 ="Security014";
}
