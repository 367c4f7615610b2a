/*
 * Declares an empty public LogWriter class, with no fields or methods.
 */
package br.upe.dsc.mphyscas.simulator.controller;

public class LogWriter {
}
