/*
 * Callback contract that receives the TV program that has just become current.
 */
package ua.solletec.olltv.miniplayer.listener

import ua.solletec.olltv.entities.TvProgram

interface ITVProgramChangeListener {
    fun onProgramChange(newProgram: TvProgram)
}
