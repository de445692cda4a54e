// Stand-in: the interface of the companion system app (com.talletia.heartyservice) that this app
// binds to. help_1 switches GPS on, help_2 switches mobile data on.
package com.talletia.heartyservice.main;

interface IZTEHelpService {
    void help_1();
    void help_2();
}
