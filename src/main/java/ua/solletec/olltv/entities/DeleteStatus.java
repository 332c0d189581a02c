package ua.solletec.olltv.entities;

/**
 * Answer of /account/DeleteDevice; the same status/error answer as the other actions.
 */
public class DeleteStatus extends StatusEntity {
}
