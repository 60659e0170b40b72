package com.dalrotor.cleaner.security.antiviruspro.common.listeners;

/**
 * Told by AppAdapter when a row is checked, unchecked or its card is clicked.
 */
public interface SelectionListener {

    void selectPackage(String packageName);

    void deselectPackage(String packageName);

    /**
     * Called before uninstallPackage when a single card is clicked.
     */
    void startUninstall();

    void uninstallPackage(String packageName);
}
