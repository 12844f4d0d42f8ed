package com.sc.scpet.ui.model;

/**
 * A stage slot of the pet show; the show list holds one per slot and reads nothing from it.
 */
public class StageRespBean {
}
