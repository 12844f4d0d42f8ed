package com.sc.scpet.ui.model;

/**
 * Posted after a pet hatched from its chips; My pets then shows the owned list again.
 */
public class PatchRefreshEvent {
}
