/*
 * Declares the repository contract, adding nothing beyond Requester's members.
 */
package app.lorrerel.api

import app.transfer.Requester

interface LorreRelRepository : Requester
