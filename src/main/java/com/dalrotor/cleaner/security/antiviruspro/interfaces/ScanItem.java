package com.dalrotor.cleaner.security.antiviruspro.interfaces;

/**
 * Marks one row of the scan results.
 */
public interface ScanItem {
}
