package ua.solletec.olltv.ui.phone.fragments.settings;

import ua.solletec.olltv.entities.StatusEntity;

/**
 * Answer of /vodafone/serviceInfo: the service's message, or an error when the user has to log in
 * again.
 */
public class ServiceInfoEntity extends StatusEntity {
}
