/*
 * Declares an empty interface, so implementing classes gain no methods or obligations, and it
 * serves only as a type.
 */
package com.ue.projects.framework.ueconnectivity;

public  interface AsyncImage {

}
